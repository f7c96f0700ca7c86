package com.lge.arenalg.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lge.arenalg.R;
import com.lge.arenalg.component.ImageButtonCustom;
import com.lge.arenalg.media.FileUtils;
import com.lge.arenalg.model.DeviceStatus;

/**
 * Lists the messages of a match. Each row shows a label chosen by getType, and a share button
 * that works only when getFilePath names a video file.
 */
public final class MatchMessageAdapter extends ArrayAdapter {

	private Context context;
	private int rowLayoutId;
	private DeviceStatus[] messages;

	public MatchMessageAdapter(Context context, int layout, DeviceStatus[] messages) {
		super(context, layout, messages);

		this.context = context;
		this.rowLayoutId = layout;
		this.messages = messages;
	}

	@Override
	public final View getView(int index, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = layoutInflater.inflate(rowLayoutId, parent, false);

		DeviceStatus message = messages[index];

		final TextView textViewMessageType = (TextView) rowView.findViewById(R.id.textViewMessageType);
		ImageButtonCustom imageButtonMessageTv = (ImageButtonCustom) rowView.findViewById(R.id.imageButtonMessageTv);
		ImageButtonCustom imageButtonMessageShare = (ImageButtonCustom) rowView.findViewById(R.id.imageButtonMessageShare);

		// Every label starts with a tab. A type outside 1 to 5 leaves only the tab.
		String messageType = "\t";

		switch (message.getType()) {
			case 1:
				messageType += context.getResources().getString(R.string.label_name_gol);
				break;
			case 2:
				messageType += context.getResources().getString(R.string.label_name_natrave);
				break;
			case 3:
				messageType += context.getResources().getString(R.string.label_name_frango);
				break;
			case 4:
				messageType += context.getResources().getString(R.string.label_name_ole);
				break;
			case 5:
				// The voice-comment label is wrapped in double quotes, as tab + "\"" + text +
				// "\"".
				messageType += "\"" + context.getResources().getString(R.string.label_name_fez_comentario_voz) + "\"";
				break;
			default:
				break;
		}

		textViewMessageType.setText(messageType);

		// The TV button is hidden on every row.
		imageButtonMessageTv.setVisibility(View.GONE);

		// getFilePath is treated as a file path here and again by MessageShareListener when it
		// shares.
		if (FileUtils.isVideoFile(getContext(), message.getFilePath())) {
			imageButtonMessageShare.setImageResource(R.drawable.message_share_on);
			imageButtonMessageShare.setEnabled(true);
		} else {
			imageButtonMessageShare.setImageResource(R.drawable.message_share_off);
			imageButtonMessageShare.setEnabled(false);
		}

		// The listener is attached on every row, but a disabled button does not deliver clicks.
		imageButtonMessageShare.setOnClickListener(new MessageShareListener(this, message));

		return rowView;
	}

}
