package com.jalterix;

import android.widget.CompoundButton;

class CrashReportSettingListener implements CompoundButton.OnCheckedChangeListener {
	
	final Config config;
	
	CrashReportSettingListener(Config config) {
		this.config = config;
	}
	
	/**
	 * Flips CRASH_REPORT between "1" and "0" without reading isChecked. The box stays in step only
	 * because showConfig set it from the same value.
	 */
	@Override
	public void onCheckedChanged(CompoundButton paramCompoundButton,
			boolean isChecked) {
		
		if (config.CRASH_REPORT.equals("1")) {	config.CRASH_REPORT = "0"; }
		else config.CRASH_REPORT = "1";
		
		String query = "UPDATE setting SET crash_report = " + config.CRASH_REPORT;
	    new StringBuilder("config DYNAMIC =  ").append(config.DYNAMIC).append(" CRASH_REPORT = ").append(config.CRASH_REPORT);
		config.sql.execute(query);
	}

}
