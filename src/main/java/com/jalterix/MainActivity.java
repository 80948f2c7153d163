/*
 * Sets up the home screen in onCreate. The title bar is removed before the content is set, then
 * the fonts and the stored setting are loaded. Finally the menu list is filled and wired to a
 * click listener that chooses the screen by position.
 */
package com.jalterix;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import data.AppConfig;
import data.TableChecker;

import fonts.AppFonts;

import handler.ItemClickFactory;

import java.util.ArrayList;

/**
 * Home screen. Loads the fonts every other screen uses and the live-data setting, then lists the seven menu entries in the
 * order handler.MenuClickListener expects them.
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		new AppFonts(this);
		// The stored live-data setting (Settings screen) holds from the start.
		ArrayList<ArrayList<String>> setting = new TableChecker(this, "cnf.db").query("SELECT dynamic_inf FROM setting");
		// The first cell of the first row decides: only "1" turns live data on. An empty or
		// missing table leaves AppConfig.dynamicInfo unchanged.
		if (setting != null && setting.size() > 0) AppConfig.dynamicInfo = setting.get(0).get(0).equals("1");

		String[] entries = new String[] { getString(R.string.menu_lines), getString(R.string.menu_map),
				getString(R.string.menu_stops), getString(R.string.menu_favorites), getString(R.string.menu_email),
				getString(R.string.menu_qr), getString(R.string.menu_settings) };
		ListView menu = (ListView) findViewById(R.id.menu_list);
		menu.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, entries));
		menu.setOnItemClickListener(new ItemClickFactory().forMenu(this));
	}
}
