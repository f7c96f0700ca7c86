/*
 * Exercises the match list, the new-match form and delete mode against the real MatchTable and
 * MessageTable stores. Matches are seeded through addMatch before a screen is built, so the list
 * reads them at setup. Rows are read through rowText, which asks the adapter for a fresh view and
 * so also works for rows off screen. The tests fix the list order as newest date first. They rely
 * on a long press entering delete mode with the pressed row already checked.
 */
package com.lge.arenalg.activities;

import static com.lge.arenalg.Phone.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lge.arenalg.Phone;
import com.lge.arenalg.R;
import com.lge.arenalg.database.MatchTable;
import com.lge.arenalg.database.MessageTable;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.model.DeviceStatus;
import com.lge.arenalg.model.Record;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 13 to 15: the match list, a new match, deleting matches. */
@RunWith(RobolectricTestRunner.class)
public class MatchesTest {

    /**
     * Inserts a match and returns its id by reading back every match and taking the last record,
     * which callers treat as the one just inserted. The TV and recording tests also use it to seed
     * matches.
     */
    public static int addMatch(String team1, String team2, Date date) {
        MatchTable table = new MatchTable(RuntimeEnvironment.getApplication());
        table.insertMatch(new Record(team1, team2, date));
        List<Record> all = table.getAllMatches();
        table.close();
        return all.get(all.size() - 1).getId();
    }

    /**
     * Keeps the current time of day and moves the date by whole days; a negative count goes into
     * the past, so -2 gives two days before now.
     */
    static Date daysFromNow(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    static String rowText(ListView list, int position, int id) {
        // Passing null as the convertView makes the adapter build a new row. The text therefore
        // comes from the data at that position, whether or not the row is visible.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newMatchTakesDateAndHourFromThePickersAndIsStored() {
        NewMatchActivity screen = Robolectric.buildActivity(NewMatchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextTeam1)).setText("Flamengo");
        ((EditText) screen.findViewById(R.id.editTextTeam2)).setText("Vasco");

        // Focusing the date field opens a DatePickerDialog. Its minimum date must be within a
        // minute of now, so past days cannot be picked.
        screen.findViewById(R.id.editTextDate).requestFocus();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(Math.abs(datePicker.getDatePicker().getMinDate() - System.currentTimeMillis()) < 60000);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Picks the day three days ahead and confirms; the field then shows that day as
        // dd/MM/yyyy.
        datePicker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(0);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime()), screen.dateInput.getText().toString());
        // Reopening the picker after a choice must still use now as the minimum, not the chosen
        // day.
        screen.findViewById(R.id.editTextDate).requestFocus();
        datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(Math.abs(datePicker.getDatePicker().getMinDate() - System.currentTimeMillis()) < 60000);

        screen.findViewById(R.id.editTextHour).requestFocus();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 21:45 confirmed in the time picker shows as "21:45" in the hour field.
        timePicker.updateTime(21, 45);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle(0);
        assertEquals("21:45", screen.hourInput.getText().toString());

        screen.findViewById(R.id.buttonOk).performClick();
        assertTrue(screen.isFinishing());
        MatchTable table = new MatchTable(screen);
        // The only stored match must join the field's date and the picked hour into one Date.
        // Formatted back with dd/MM/yyyy HH:mm, it must give the same text.
        Record saved = (Record) table.getAllMatches().get(0);
        table.close();
        assertEquals("Flamengo", saved.getTeam1());
        assertEquals("Vasco", saved.getTeam2());
        assertEquals(screen.dateInput.getText() + " 21:45",
                new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US).format(saved.getDate()));
    }

    @Test
    public void newMatchWithAnEmptyFieldIsRefusedAndCancelReturns() {
        NewMatchActivity screen = Robolectric.buildActivity(NewMatchActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.editTextTeam1)).setText("Flamengo");
        ((EditText) screen.findViewById(R.id.editTextTeam2)).setText("Vasco");
        // The hour field is left empty. OK is therefore refused with the fill-all-fields toast,
        // the screen stays open, and no match is stored.
        screen.dateInput.setText("01/01/2030");
        screen.findViewById(R.id.buttonOk).performClick();
        assertEquals(screen.getString(R.string.toast_message_fill_all_fields), toastText());
        assertFalse(screen.isFinishing());
        assertTrue(new MatchTable(screen).getAllMatches().isEmpty());

        // Cancel finishes the screen.
        screen.findViewById(R.id.buttonCancel).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void listShowsNewestFirstWithTodayAndOpensTheTvList() {
        // Seeded as two days ago, five days ahead and now, the rows come out as C x D, E x F, A x
        // B: date descending, not insertion order.
        addMatch("A", "B", daysFromNow(-2));
        addMatch("C", "D", daysFromNow(5));
        Date today = new Date();
        addMatch("E", "F", today);
        MatchListActivity screen = Robolectric.buildActivity(MatchListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewMatchs);

        assertEquals("C x D", rowText(list, 0, R.id.textViewMatchTeams));
        assertEquals("E x F", rowText(list, 1, R.id.textViewMatchTeams));
        assertEquals("A x B", rowText(list, 2, R.id.textViewMatchTeams));
        // A match dated today shows "Hoje - " and its HH:mm instead of a full date, formatted in
        // the default locale.
        assertEquals("Hoje - " + new SimpleDateFormat("HH:mm").format(today), rowText(list, 1, R.id.textViewMatchDate));

        // The TV search item in the options menu opens SmartTVListActivity.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.action_bar_search_tv));
        assertEquals(SmartTVListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Outside delete mode, tapping a row opens LiveMatchActivity with that row's match id as
        // idMatch, taken from the screen's matches array at the same position.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent live = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveMatchActivity.class.getName(), live.getComponent().getClassName());
        assertEquals(screen.matches[0].getId(), live.getIntExtra("idMatch", 0));
    }

    @Test
    public void deleteModeSelectsRowsAndDeletesTheCheckedMatchesWithTheirTvAudio() {
        // Seeded so that kept (tomorrow) is row 0 and old (yesterday) is row 1.
        int old = addMatch("A", "B", daysFromNow(-1));
        int kept = addMatch("C", "D", daysFromNow(1));
        MatchTable table = new MatchTable(RuntimeEnvironment.getApplication());
        // A match's TV audio lives in a directory under the games directory, named by
        // describeMatch with spaces turned to underscores. Creating it here lets the test check
        // that deleting the match removes it.
        File tvAudio = new File(FileUtils.getGamesDirectory(RuntimeEnvironment.getApplication()),
                table.describeMatch(old).replaceAll(" ", "_"));
        table.close();
        tvAudio.mkdirs();
        // A message tied to old, which must be removed along with the match.
        DeviceStatus message = new DeviceStatus();
        message.setMatchId(old);
        MessageTable messages = new MessageTable(RuntimeEnvironment.getApplication());
        messages.insertMessage(message);
        messages.close();

        MatchListActivity screen = Robolectric.buildActivity(MatchListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewMatchs);
        // Calling the long-click listener directly enters delete mode, swaps the add button for
        // the delete button and checks row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        Phone.idle(0);
        assertEquals(View.VISIBLE, screen.deleteButton.getVisibility());
        assertEquals(View.GONE, screen.addButton.getVisibility());
        // In delete mode taps toggle checks instead of opening a match. Row 1 (old) becomes
        // checked, row 0 (kept) is unchecked again, and nothing starts.
        list.performItemClick(list.getChildAt(1), 1, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Phone.idle(0);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.check)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.check)).isChecked());
        assertNull(shadowOf(screen).getNextStartedActivity());

        screen.findViewById(R.id.buttonDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming deletes only old: one match is left and the adapter shrinks to one row. The
        // TV audio directory and old's messages are gone, and the screen leaves delete mode.
        confirm.findViewById(R.id.positiveBtn).performClick();
        Phone.idle(0);
        assertFalse(confirm.isShowing());
        assertEquals(1, screen.matches.length);
        assertEquals(kept, screen.matches[0].getId());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(tvAudio.exists());
        messages = new MessageTable(screen);
        assertEquals(0, messages.getMessagesByMatch(old).size());
        messages.close();
        assertEquals(View.GONE, screen.deleteButton.getVisibility());
        assertEquals(View.VISIBLE, screen.addButton.getVisibility());
    }

    @Test
    public void aCheckedRowScrolledOutOfSightIsDeletedToo() {
        // Twenty matches, T0 to T19, dated 0 to 19 days ahead, so row 0 is T19.
        for (int i = 0; i < 20; i++) {
            addMatch("T" + i, "U", daysFromNow(i));
        }
        MatchListActivity screen = Robolectric.buildActivity(MatchListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewMatchs);
        // The long press checks row 0 (T19). The list then scrolls to the last position, so that
        // row is no longer among the visible children.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.setSelection(19);
        Phone.idle(0);
        assertTrue(list.getFirstVisiblePosition() > 0);
        screen.findViewById(R.id.buttonDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveBtn).performClick();
        // The checked row is deleted even though its view was off screen, which shows the checks
        // are kept with the data. 19 matches remain, and T18 now heads the list.
        assertEquals(19, screen.matches.length);
        assertEquals("T18 x U", rowText(list, 0, R.id.textViewMatchTeams));
    }

    @Test
    public void deleteWithNothingCheckedShowsTheHintAndBackLeavesDeleteMode() {
        addMatch("A", "B", new Date());
        MatchListActivity screen = Robolectric.buildActivity(MatchListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listViewMatchs);
        // The long press checks row 0 and the tap unchecks it, leaving nothing checked.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Phone.idle(0);
        // Delete with nothing checked shows a hint dialog with only its positive button, and
        // accepting it deletes nothing.
        screen.findViewById(R.id.buttonDelete).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals(View.GONE, hint.findViewById(R.id.negativeBtn).getVisibility());
        hint.findViewById(R.id.positiveBtn).performClick();
        assertEquals(1, new MatchTable(screen).getAllMatches().size());

        // The first back only leaves delete mode; the second finishes the screen.
        screen.onBackPressed();
        assertEquals(View.GONE, screen.deleteButton.getVisibility());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
