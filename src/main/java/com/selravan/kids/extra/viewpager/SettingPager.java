/*
 * Settings page whose rows call actions on the hosting TerminalSettingCenterActivity and whose
 * checkbox mirrors the activity's SMS flag. When isowner is 1, the power-off, change-owner and SMS
 * rows are shown and wired; refresh can toggle them later. The checkbox listener reverts the
 * user's toggle at once and hands the requested value to the activity. The box therefore changes
 * only through refreshSmsIsOpen or refresh, which detach the listener while setting it.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.selravan.kids.R;
import com.selravan.kids.activity.TerminalSettingCenterActivity;

public class SettingPager extends BasePager implements View.OnClickListener {

	private View poweroff_rl, change_owner_rl, poweroff_divider,
			change_owner_divider, sms_setting_rl, sms_setting_divider;
	private CheckBox sms_setting_cb;

	public SettingPager(Context context, int isowner) {
		super(context, isowner);
		// initView runs inside the super constructor, before listener is assigned
		if (isowner == 1) {
			// At this point the field initializer has assigned listener, so this replaces the null
			// that initView attached.
			sms_setting_cb.setOnCheckedChangeListener(listener);
		}
	}

	@Override
	public View initView() {
		View view = LayoutInflater.from(ct).inflate(
				R.layout.selravan_pager_setting, null);
		poweroff_rl = view.findViewById(R.id.poweroff_rl);
		change_owner_rl = view.findViewById(R.id.change_owner_rl);

		poweroff_divider = view.findViewById(R.id.poweroff_divider);
		change_owner_divider = view.findViewById(R.id.change_owner_divider);

		sms_setting_rl = view.findViewById(R.id.sms_setting_rl);
		sms_setting_divider = view.findViewById(R.id.sms_setting_divider);
		sms_setting_cb = (CheckBox) view.findViewById(R.id.sms_setting_cb);
		// isowner is already set here because BasePager's constructor assigns it before calling
		// initView.
		if (isowner == 1) {
			poweroff_rl.setOnClickListener(this);
			change_owner_rl.setOnClickListener(this);
			// The box is set before a listener is attached, so the initial state does not reach
			// smsCheckedChanged.
			sms_setting_cb.setChecked(((TerminalSettingCenterActivity) ct).smsIsOpen());
			sms_setting_cb.setOnCheckedChangeListener(listener);
		} else {
			poweroff_rl.setVisibility(View.GONE);
			change_owner_rl.setVisibility(View.GONE);
			poweroff_divider.setVisibility(View.GONE);
			change_owner_divider.setVisibility(View.GONE);
			sms_setting_rl.setVisibility(View.GONE);
			sms_setting_divider.setVisibility(View.GONE);
		}
		view.findViewById(R.id.silence_rl).setOnClickListener(this);
		view.findViewById(R.id.search_rl).setOnClickListener(this);
		view.findViewById(R.id.delete_terminal_rl).setOnClickListener(this);
		return view;
	}

	/**
	 * The listener is detached during setChecked so that a state change made in code is not
	 * reverted and not reported to the activity. Non-owners are ignored.
	 */
	public void refreshSmsIsOpen(boolean isOpen) {
		if (isowner == 1) {
			sms_setting_cb.setOnCheckedChangeListener(null);
			sms_setting_cb.setChecked(isOpen);
			sms_setting_cb.setOnCheckedChangeListener(listener);
		}
	}

	/**
	 * Only 0 hides the owner rows; any other value shows them. initView, by contrast, treats only
	 * 1 as owner. A non-zero value here also re-shows rows hidden by initView and wires their
	 * clicks.
	 */
	public void refresh(int isowner) {
		this.isowner = isowner;
		if (isowner == 0) {
			poweroff_rl.setVisibility(View.GONE);
			poweroff_divider.setVisibility(View.GONE);
			change_owner_rl.setVisibility(View.GONE);
			change_owner_divider.setVisibility(View.GONE);
			sms_setting_rl.setVisibility(View.GONE);
			sms_setting_divider.setVisibility(View.GONE);

		} else {
			poweroff_rl.setOnClickListener(this);
			change_owner_rl.setOnClickListener(this);
			boolean smsIsOpen = ((TerminalSettingCenterActivity) ct)
					.smsIsOpen();
			sms_setting_cb.setOnCheckedChangeListener(null);
			sms_setting_cb.setChecked(smsIsOpen);
			sms_setting_cb.setOnCheckedChangeListener(listener);
			poweroff_rl.setVisibility(View.VISIBLE);
			poweroff_divider.setVisibility(View.VISIBLE);
			change_owner_rl.setVisibility(View.VISIBLE);
			change_owner_divider.setVisibility(View.VISIBLE);
			sms_setting_rl.setVisibility(View.VISIBLE);
			sms_setting_divider.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Power-off and change-owner clicks arrive only when the owner branch has set their
		// listeners.
		int id = v.getId();
		if (id == R.id.poweroff_rl) {
			((TerminalSettingCenterActivity) ct).shutDownTerminal();
		} else if (id == R.id.search_rl) {
			((TerminalSettingCenterActivity) ct).searchTerminal();
		} else if (id == R.id.change_owner_rl) {
			((TerminalSettingCenterActivity) ct).changeOwner();
		} else if (id == R.id.delete_terminal_rl) {
			((TerminalSettingCenterActivity) ct).showDeleteTerminalDialog();
		} else if (id == R.id.silence_rl) {
			((TerminalSettingCenterActivity) ct).jumpToSilenceActivity();
		}
	}

	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Restores the box to its state before the tap, while the activity receives the value
			// the user asked for.
			sms_setting_cb.setChecked(!isChecked);
			((TerminalSettingCenterActivity) ct).smsCheckedChanged(buttonView,
					isChecked);
		}
	};
}
