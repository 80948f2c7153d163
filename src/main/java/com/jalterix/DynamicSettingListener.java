package com.jalterix;

import android.widget.CompoundButton;

import data.AppConfig;

class DynamicSettingListener implements CompoundButton.OnCheckedChangeListener {
	
	final Config config;
	
	DynamicSettingListener(Config config) {
		this.config = config;
	}
	
	/**
	 * Flips the stored string instead of reading isChecked: "1" becomes "0" with dynamicInfo
	 * false, and anything else becomes "1" with true.
	 */
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean isChecked) {
		boolean opt = true;
		if (config.DYNAMIC.equals("1")) { opt = false; config.DYNAMIC = "0"; }
		
		else config.DYNAMIC = "1";
		
		String query = "UPDATE setting SET dynamic_inf = " + config.DYNAMIC;
		config.sql.execute(query);
		AppConfig.dynamicInfo = opt;
	}

}
