/*
 * Lets the user type a caption and pick one of ten fonts, then returns both to the calling screen
 * as an activity result. onCreate reads the starting text, font index and sound flag from string
 * extras, then wires the font spinner, the edit field and the accept and cancel buttons. Accept
 * returns the field's text, gathered by getLines, plus the chosen index; cancel returns no data.
 * Both buttons play the click sound when it is enabled and close through finish, which hides the
 * keyboard first.
 */
package ru.braralio.funnypictures;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class Text extends Activity {
	/**
	 * Keys for the result intent: Text_2 carries the caption and FontItem the font index as a
	 * decimal string.
	 */
	public static final String Text_2 = "net.renart.mlab.Text";
	public static final String TShadow = "net.renart.mlab.TShadow";
	public static final String CurrenShape = "net.renart.mlab.t_Circle";
	public static final String FontItem = "net.renart.mlab.FontItem";

	/**
	 * Set by the spinner listener and sent back on accept; a byte holds all ten positions.
	 */
	byte spinnerPos;
	EditText searchEditText;
	String[] data = { "Arial", "Glasten", "DS Eraser Cyr", "Casale",
			"GothicRus", "LegendeC_Plain", "Moonlight", "Floyd", "Lazy",
			"Bickham Script" };
	ImageView b_OK;

	private boolean soundTrue;
	protected static final int TEXT = 8;
	protected static final int TEXTCIRCLE = 41;

	private MediaPlayer mp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.text_main);

		Spinner spinner = (Spinner) findViewById(R.id.spinner);

		// Стилизуем спиннер
		spinner.getBackground().setColorFilter(Color.parseColor("#707070"),
				PorterDuff.Mode.SRC_ATOP);

		// The adapter draws every spinner row, open or closed, with an icon matched to the font
		// name.
		MyCustomAdapter adapter = new MyCustomAdapter(this, R.layout.row, data);
		spinner.setAdapter(adapter);

		spinner.setPrompt(getString(R.string.font));

		// The font index arrives as a string, so "3" selects "Casale"; it has to lie in 0 to 9
		// because data has ten entries.
		spinner.setSelection(Integer.parseInt(getIntent().getExtras()
				.getString("fontItem")));
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View itemSelected,
					int selectedItemPosition, long selectedId) {
				spinnerPos = (byte) selectedItemPosition;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		searchEditText = (EditText) findViewById(R.id.editText1);

		// The click sound plays only when the "SoundFrom" extra parses to a nonzero number.
		if (Integer.parseInt(getIntent().getExtras().getString("SoundFrom")) == 0)
			soundTrue = false;
		else
			soundTrue = true;

		// The field starts unfocusable; a tap makes it focusable again and forces the soft
		// keyboard open.
		searchEditText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setEditTextFocus(searchEditText, true);
				InputMethodManager imManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.showSoftInput(searchEditText,
						InputMethodManager.SHOW_FORCED);
			}
		});

		// A tap on the surrounding layout takes focus from the field and hides its cursor.
		LinearLayout lL = (LinearLayout) findViewById(R.id.LLText);
		lL.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setEditTextFocus(searchEditText, false);
			}
		});

		searchEditText.setText(getIntent().getExtras().getString("Text"));

		b_OK = (ImageView) findViewById(R.id.dt_accept);
		// Accept starts disabled for an empty starting caption and is re-checked on every edit, so
		// an empty caption is never returned.
		if (getIntent().getExtras().getString("Text").length() == 0)
			b_OK.setEnabled(false);
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (getLines(searchEditText).length() == 0)
					b_OK.setEnabled(false);
				else
					b_OK.setEnabled(true);
			}

		});
		b_OK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent AnswerIntent = new Intent();
				managerOfSound();
				AnswerIntent.putExtra(Text_2, getLines(searchEditText));
				// Position 3 goes back as "3", the same form in which the "fontItem" extra is
				// read.
				AnswerIntent.putExtra(FontItem, Byte.toString(spinnerPos));
				setResult(RESULT_OK, AnswerIntent);
				finish();
			}
		});
		ImageView b_Can = (ImageView) findViewById(R.id.dt_cancel);
		b_Can.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				managerOfSound();
				finish();
			}
		});
		// Runs last so the keyboard does not open with the screen.
		setEditTextFocus(searchEditText, false);
	}

	/**
	 * Hides the keyboard using the field's window token before closing; both buttons end here.
	 */
	public void finish() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
		super.finish();
	}

	private class MyCustomAdapter extends ArrayAdapter<String> {

		public MyCustomAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getCustomView(position, convertView, parent);
		}

		public View getCustomView(int position, View convertView,
				ViewGroup parent) {

			LayoutInflater inflater = getLayoutInflater();
			View row = inflater.inflate(R.layout.row, parent, false);

			ImageView icon = (ImageView) row.findViewById(R.id.icon);

			// The icon follows the name at the position; anything not listed, in practice "Bickham
			// Script", gets the last drawable. A fresh row is inflated on every call, and
			// convertView is not reused.
			if (data[position] == "Glasten") {
				icon.setImageResource(R.drawable.glasten);
			} else if (data[position] == "Arial") {
				icon.setImageResource(R.drawable.astra);
			} else if (data[position] == "DS Eraser Cyr") {
				icon.setImageResource(R.drawable.dseraser);
			} else if (data[position] == "Casale") {
				icon.setImageResource(R.drawable.casale);
			} else if (data[position] == "GothicRus") {
				icon.setImageResource(R.drawable.gothirus);
			} else if (data[position] == "LegendeC_Plain") {
				icon.setImageResource(R.drawable.legende);
			} else if (data[position] == "Moonlight") {
				icon.setImageResource(R.drawable.moonlight);
			} else if (data[position] == "Floyd") {
				icon.setImageResource(R.drawable.floyd);
			} else if (data[position] == "Lazy") {
				icon.setImageResource(R.drawable.lazy);
			} else {
				icon.setImageResource(R.drawable.bickhamscr);
			}

			return row;
		}
	}

	/**
	 * Any earlier player is reset and released before a new one is created, so at most one player
	 * is held at a time, and onDestroy frees it.
	 */
	private void managerOfSound() {
		if (soundTrue == true) {
			if (mp != null) {
				mp.reset();
				mp.release();
			}
			mp = MediaPlayer.create(this, R.raw.soundbutton);
			mp.start();
		}
	}

	/** The last player is released with the screen. */
	@Override
	protected void onDestroy() {
		if (mp != null) mp.release();
		super.onDestroy();
	}

	/**
	 * Joins the text of each laid-out line in order; each line starts where the previous one
	 * ended, so the result is the whole text. For "ab\ncd" the line ends are 3 and 5, giving
	 * "ab\n" then "cd". Before the first layout it returns an empty string.
	 */
	private String getLines(EditText view) {
		String lines = "";
		Layout layout = view.getLayout();
		if (layout != null) {
			int lineCount = layout.getLineCount();
			CharSequence text = layout.getText();
			int startIndex = 0;

			for (int i = 0; i < lineCount; i++) {
				int endIndex = layout.getLineEnd(i);

				lines += text.subSequence(startIndex, endIndex);

				startIndex = endIndex;
			}
		}
		return lines;
	}

	/**
	 * Cursor visibility and both focusable flags change together. Focus is requested only when
	 * turning it on; turning it off removes focus by making the field unfocusable.
	 */
	public void setEditTextFocus(EditText searchEditText, boolean isFocused) {
		searchEditText.setCursorVisible(isFocused);
		searchEditText.setFocusable(isFocused);
		searchEditText.setFocusableInTouchMode(isFocused);

		if (isFocused) {
			searchEditText.requestFocus();
		}
	}
}
