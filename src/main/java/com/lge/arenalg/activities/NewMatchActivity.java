package com.lge.arenalg.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lge.arenalg.R;
import com.lge.arenalg.component.CustomToast;
import com.lge.arenalg.archive.MediaUtils;
import com.lge.arenalg.database.MatchTable;
import com.lge.arenalg.model.Record;

import java.util.Date;

/**
 * Screen for creating a new match. The date and hour come from picker dialogs, and the match is
 * saved only when all four fields are filled.
 */
public class NewMatchActivity extends Activity {

    private Button okButton;
    private Button cancelButton;

    private EditText team1Input;
    private EditText team2Input;
    EditText dateInput;
    EditText hourInput;

    LinearLayout parentLayout;

    /**
     * Verifica se algum campo esta vazio e salva o jogo na base de dados e volta para a tela de lista
     * de jogos
     */
    public final void saveMatch() {
        String team1 = team1Input.getText().toString();
        String team2 = team2Input.getText().toString();
        String date = dateInput.getText().toString();
        String hour = hourInput.getText().toString();

        // Every field must be non-empty. Text made only of spaces still counts as filled. If any
        // field is empty, nothing is saved and a toast asks the user to fill all fields.
        if (team1.length() > 0 && team2.length() > 0 && date.length() > 0 && hour.length() > 0) {
            // Seconds are appended so the text matches the parse pattern: "dd/MM/yyyy" plus
            // "HH:mm" becomes "dd/MM/yyyy HH:mm:00".
            date = date + " " + hour + ":00";
            Date gameDate = MediaUtils.parseDate(date, "dd/MM/yyyy HH:mm:ss");
            // Adiciona a partida no banco de dados
            Record match = new Record(team1, team2, gameDate);
            // A table helper is opened for this single insert and closed right after it.
            MatchTable matchTable = new MatchTable(this);
            matchTable.insertMatch(match);
            matchTable.close();
            // Volta para a tela de lista
            finish();
        } else {
            CustomToast toast = CustomToast.createFromResource(
                    this, R.string.toast_message_fill_all_fields, Toast.LENGTH_LONG);
            toast.show();
        }
    }

    // Lifecycle methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_match);

        // Recuperacao de inputs
        parentLayout    = (LinearLayout) findViewById(R.id.parent);
        team1Input      = (EditText) findViewById(R.id.editTextTeam1);
        team2Input      = (EditText) findViewById(R.id.editTextTeam2);
        dateInput       = (EditText) findViewById(R.id.editTextDate);
        hourInput       = (EditText) findViewById(R.id.editTextHour);

        // Botoes de OK e Cancel
        okButton                = (Button) findViewById(R.id.buttonOk);
        cancelButton                = (Button) findViewById(R.id.buttonCancel);

        // Tratamento de foco para as caixas de data e hora
        dateInput.setOnFocusChangeListener(new DatePickerFocusListener(this));
        hourInput.setOnFocusChangeListener(new TimePickerFocusListener(this));

        okButton.setOnClickListener(new NewMatchSaveListener(this));
        cancelButton.setOnClickListener(new NewMatchCancelListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Titulo da action bar
        setTitle(R.string.action_bar_new_match);
    }
}
