/*
 * Lets the user enter or clear a four-digit discount code on an on-screen keypad and stores it in
 * the "fuelbook" preferences under "DiscountProgram". mEntryState counts the digits shown: digit
 * presses fill the next slot, Undo removes the last one, and Clear wipes a full code. Save writes
 * the four slots joined together, an empty string in the no-code state, on a background task and
 * closes the screen.
 */
package com.peldalio.fuelbook;

import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.peldalio.fuelbook.activity.R;

public class DiscountCodeActivity extends FBBaseActivity implements View.OnClickListener {

	/**
	 * The state constants equal the digit count, so ++ and -- in the handlers move between them
	 * directly.
	 */
	private static final int NO_CODE = 0;
	private static final int ONE_DIGIT = 1;
	private static final int TWO_DIGIT = 2;
	private static final int THREE_DIGIT = 3;
	private static final int FOUR_DIGIT = 4;
	
	Button mSave;
	Button mUndoClear;
	Button mOne;
	Button mTwo;
	Button mThree;
	Button mFour;
	Button mFive;
	Button mSix;
	Button mSeven;
	Button mEight;
	Button mNine;
	Button mZero;
	TextView mFirstDigit;
	TextView mSecondDigit;
	TextView mThirdDigit;
	TextView mFourthDigit;
	

	private int mEntryState;

	String mCurrentCode;



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		title = getString(R.string.enter_discount_code);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discount_code);
		// Hardware volume keys adjust the media stream while this screen is showing.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		
		SharedPreferences settings = getSharedPreferences("fuelbook", MODE_PRIVATE);
		mCurrentCode = settings.getString("DiscountProgram", "");
		// Button presses
		mOne = (Button)findViewById(R.id.one_button);
		mTwo = (Button)findViewById(R.id.two_button);
		mThree = (Button)findViewById(R.id.three_button);
		mFour = (Button)findViewById(R.id.four_button);
		mFive = (Button)findViewById(R.id.five_button);
		mSix = (Button)findViewById(R.id.six_button);
		mSeven = (Button)findViewById(R.id.seven_button);
		mEight = (Button)findViewById(R.id.eight_button);
		mNine = (Button)findViewById(R.id.nine_button);
		mZero = (Button)findViewById(R.id.zero_button);


		//two action buttons
		mSave = (Button)findViewById(R.id.ok_button);
		mUndoClear = (Button)findViewById(R.id.clear_button);


		mOne.setOnClickListener(this);
		mTwo.setOnClickListener(this);
		mThree.setOnClickListener(this);
		mFour.setOnClickListener(this);
		mFive.setOnClickListener(this);
		mSix.setOnClickListener(this);
		mSeven.setOnClickListener(this);
		mEight.setOnClickListener(this);
		mNine.setOnClickListener(this);
		mZero.setOnClickListener(this);
		mSave.setOnClickListener(this);
		mUndoClear.setOnClickListener(this);
		
		// the erasable spots
		mFirstDigit = (TextView)findViewById(R.id.first_digit);
		mSecondDigit = (TextView)findViewById(R.id.second_digit);
		mThirdDigit = (TextView)findViewById(R.id.third_digit);
		mFourthDigit = (TextView)findViewById(R.id.fourth_digit);
		
		// Any stored value shorter than four characters, including none, starts an empty entry. A
		// full stored code is shown masked as four asterisks with the keypad dimmed.
		if (mCurrentCode.equals("") || mCurrentCode.length() < 4) {
			colorNumbers(R.drawable.enabled_code_button);
			mSave.setBackgroundResource(R.drawable.enabled_code_button);
			mUndoClear.setBackgroundResource(R.drawable.disabled_code_button);
			
			mEntryState = NO_CODE;
			
			mUndoClear.setText("Clear");
			mFirstDigit.setText("");
			mSecondDigit.setText("");
			mThirdDigit.setText("");
			mFourthDigit.setText("");
		} else {
			mEntryState = FOUR_DIGIT;
			colorNumbers(R.drawable.disabled_code_button);
			mSave.setBackgroundResource(R.drawable.disabled_code_button);
			mUndoClear.setBackgroundResource(R.drawable.enabled_code_button);
			mUndoClear.setText("Clear");
			mFirstDigit.setText("*");
			mSecondDigit.setText("*");
			mThirdDigit.setText("*");
			mFourthDigit.setText("*");
			
			
			//dim save for all cases initially
			mSave.setBackgroundResource(R.drawable.disabled_code_button);
			// Off until Clear (handleUndo turns it on), so Save cannot store the "****" mask.
			mSave.setEnabled(false);

		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		
	}

	/**
	 * Changes only the background drawable, not whether the buttons respond. Clicks are filtered
	 * by mEntryState in onClick.
	 */
	private void colorNumbers(int drawable) {
	
		mOne.setBackgroundResource(drawable);
		mTwo.setBackgroundResource(drawable);
		mThree.setBackgroundResource(drawable);
		mFour.setBackgroundResource(drawable);
		mFive.setBackgroundResource(drawable);
		mSix.setBackgroundResource(drawable);
		mSeven.setBackgroundResource(drawable);
		mEight.setBackgroundResource(drawable);
		mNine.setBackgroundResource(drawable);
		mZero.setBackgroundResource(drawable);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG,"onOptionsItemSelected");
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Returns true for every item, so no other menu handling runs after this.
		return true;
	}

	@Override
	public void onClick(View v) {
		
		if (v.getId() == mSave.getId()) {
			// can only fire with no digits or all four entered
			if (mEntryState == NO_CODE || mEntryState == FOUR_DIGIT) {
				String saveCode = "";
				saveCode += mFirstDigit.getText().toString();
				saveCode += mSecondDigit.getText().toString();
				saveCode += mThirdDigit.getText().toString();
				saveCode += mFourthDigit.getText().toString();
				new DiscountCodeWorker(saveCode).execute();
				// The screen closes right after the write task is started, so the write finishes
				// after the activity is gone.
				finish();
			}
		} else if (v.getId() == mUndoClear.getId()) {
			if (mEntryState != NO_CODE) {
				handleUndo();
			}
		} else {
			
			// Digit text comes from the button label. Presses are ignored once four digits are
			// shown.
			if (mEntryState !=  FOUR_DIGIT) {
				
				String s = ((Button)v).getText().toString();
				handleDigit(s);
				
			}
		}
		
		
	}

	/**
	 * A full code is wiped entirely, which also enables Save. Otherwise only the last digit is
	 * removed: with three digits, the third slot is cleared and the state drops to two.
	 */
	private void handleUndo() {
		if (mEntryState == FOUR_DIGIT) {
			mEntryState = NO_CODE;
			mSave.setBackgroundResource(R.drawable.enabled_code_button);
			mSave.setEnabled(true);
			mFirstDigit.setText("");
			mSecondDigit.setText("");
			mThirdDigit.setText("");
			mFourthDigit.setText("");
			colorNumbers(R.drawable.enabled_code_button);
			mUndoClear.setText("Undo");
			mUndoClear.setBackgroundResource(R.drawable.disabled_code_button);
		} else {
			if (mEntryState == ONE_DIGIT) {
				mFirstDigit.setText("");
				mUndoClear.setBackgroundResource(R.drawable.disabled_code_button);
				mSave.setBackgroundResource(R.drawable.enabled_code_button);
			}
			else if (mEntryState == TWO_DIGIT) mSecondDigit.setText("");
			else if (mEntryState == THREE_DIGIT) mThirdDigit.setText("");
			// Runs only for states 1–3 because onClick skips NO_CODE, so the state never goes
			// below zero.
			mEntryState--;
		}
		
	}

	/**
	 * Writes the digit into the slot matching the current count, then advances. For example, in
	 * state 2 pressing "7" fills the third slot and moves to state 3.
	 */
	private void handleDigit(String s) {
		if (mEntryState == NO_CODE) {
			mFirstDigit.setText(s);
			mUndoClear.setBackgroundResource(R.drawable.enabled_code_button);
			mSave.setBackgroundResource(R.drawable.disabled_code_button);
			
		} else if (mEntryState == ONE_DIGIT) {
			mSecondDigit.setText(s);
			
		} else if (mEntryState == TWO_DIGIT) {
			mThirdDigit.setText(s);
			
		} else if (mEntryState == THREE_DIGIT) {
			// The fourth digit completes the code: the keypad is dimmed and Save and Clear are
			// highlighted.
			mFourthDigit.setText(s);

			mUndoClear.setBackgroundResource(R.drawable.enabled_code_button);
			mSave.setBackgroundResource(R.drawable.enabled_code_button);
			colorNumbers(R.drawable.disabled_code_button);
			mUndoClear.setText("Clear");
			
		}
		
		mEntryState++;
	}
	

	/**
	 * Writes the code to preferences off the UI thread. commit() writes synchronously, which is
	 * acceptable on the worker thread.
	 */
	private class DiscountCodeWorker extends AsyncTask<Void, Void, Void> {

		/** The system calls this to perform work in a worker thread and
		 * delivers it the parameters given to AsyncTask.execute() */

		String mNewCode;
		SharedPreferences settings;

		public DiscountCodeWorker(String newCode) {
			mNewCode = newCode;
		}

		protected Void doInBackground(Void... params) {


			settings = getSharedPreferences("fuelbook", MODE_PRIVATE);

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("DiscountProgram", mNewCode);

			editor.commit();

			return null;
		} 
	}
}
