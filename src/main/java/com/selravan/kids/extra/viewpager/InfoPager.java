/*
 * Fills text views from the terminal info passed to the constructor and sends row taps to editors
 * on the hosting TerminalSettingCenterActivity, which write the chosen value into the given view.
 * getTerminalInfo later reads the views back into the same object. The context must be that
 * activity, or onClick fails with a ClassCastException.
 */
package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.activity.TerminalSettingCenterActivity;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;

public class InfoPager extends BasePager implements View.OnClickListener{
	
	private TextView name_tv,birthday_tv,mobile_tv,raletion_tv,gender_tv,height_tv,weight_tv;

	/**
	 * terminalInfo must not be null, because initView dereferences it while the super constructor
	 * runs.
	 */
	public InfoPager(Context ctx, QueryUserTerminalInfoResult terminalInfo) {
		super(ctx, terminalInfo);
	}
	
	public void refreshName(String name){
		name_tv.setText(name);
	}
	/**
	 * Writes into the object shared with the caller and returns that same object. The name is
	 * never read back from name_tv.
	 */
	public QueryUserTerminalInfoResult getTerminalInfo(){
		terminalInfo.birthday=birthday_tv.getText().toString();
		terminalInfo.mobile=mobile_tv.getText().toString();
		terminalInfo.relation=raletion_tv.getText().toString();
		// Any text other than "男", including empty text, maps to 2.
		terminalInfo.gender="男".equals(gender_tv.getText().toString())?1:2;
		// If a parse fails, for example on "abccm", the exception is swallowed. A height failure
		// also skips the weight step, so weight keeps its previous value.
		try {
		String heightStr=height_tv.getText().toString();
		// The two-character unit is stripped, so "120cm" becomes 120. Text without the suffix
		// yields 0.
		if(heightStr.endsWith("cm")){
			terminalInfo.height=Integer.parseInt(heightStr.substring(0, heightStr.length()-2));
		}else{
			terminalInfo.height=0;
		}
		String weightStr=weight_tv.getText().toString();
		if(weightStr.endsWith("kg")){
			terminalInfo.weight=Integer.parseInt(weightStr.substring(0, weightStr.length()-2));
		}else{
			terminalInfo.weight=0;
		}
		}catch (Exception e) {
		}
		
		return terminalInfo;
	}
	@Override
	public View initView() {
		View view=LayoutInflater.from(ct).inflate(R.layout.selravan_pager_info, null);
		view.findViewById(R.id.birthday_rl).setOnClickListener(this);
		view.findViewById(R.id.mobile_rl).setOnClickListener(this);
		view.findViewById(R.id.raletion_rl).setOnClickListener(this);
		view.findViewById(R.id.weight_rl).setOnClickListener(this);
		view.findViewById(R.id.height_rl).setOnClickListener(this);
		view.findViewById(R.id.gender_rl).setOnClickListener(this);
		
		birthday_tv=(TextView) view.findViewById(R.id.birthday_tv);
		birthday_tv.setText(terminalInfo.birthday);

		mobile_tv=(TextView) view.findViewById(R.id.mobile_tv);
		mobile_tv.setText(terminalInfo.mobile);
		
		raletion_tv=(TextView) view.findViewById(R.id.raletion_tv);
		raletion_tv.setText(terminalInfo.relation);
		
		name_tv=(TextView) view.findViewById(R.id.name_tv);
		name_tv.setText(terminalInfo.name);
		
		gender_tv=(TextView) view.findViewById(R.id.gender_tv);
		// Values other than 1 or 2 leave the layout's own text in place.
		if(terminalInfo.gender==1){
		gender_tv.setText("男");	
		}else if(terminalInfo.gender==2){
		gender_tv.setText("女");	
		}
		
		height_tv=(TextView) view.findViewById(R.id.height_tv);
		// A height of 0 counts as unset and leaves the layout's text, which reads back as 0 unless
		// it ends in "cm".
		if(terminalInfo.height!=0)
		height_tv.setText(terminalInfo.height+"cm");
		
		weight_tv=(TextView) view.findViewById(R.id.weight_tv);
		if(terminalInfo.weight!=0)
		weight_tv.setText(terminalInfo.weight+"kg");
		return view;
	}

	@Override
	public void onClick(View v) {
		
		// Each branch passes the matching text view so the activity can write the edited value
		// straight into it.
		int id = v.getId();
		if (id == R.id.birthday_rl) {
			((TerminalSettingCenterActivity)ct).showDateDialog(birthday_tv);
		} else if (id == R.id.mobile_rl) {
			((TerminalSettingCenterActivity)ct).showEditDialog(4,mobile_tv);
		} else if (id == R.id.raletion_rl) {
			((TerminalSettingCenterActivity)ct).setRelation(raletion_tv);
		} else if (id == R.id.height_rl) {
			((TerminalSettingCenterActivity)ct).setHeight(height_tv);
		} else if (id == R.id.weight_rl) {
			((TerminalSettingCenterActivity)ct).setWeight(weight_tv);
		} else if (id == R.id.gender_rl) {
			((TerminalSettingCenterActivity)ct).setGender(gender_tv);
		}
	}

}
