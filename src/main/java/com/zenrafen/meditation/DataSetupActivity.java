/*
 * Seeds missing database rows when the screen is created: sound row 1 gets "default", level 1 gets
 * "1" and levels 2 to 30 get "2". Screen setup goes in an overridden loadUI.
 */
package com.zenrafen.meditation;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;

public  abstract class DataSetupActivity extends Activity {
	
	private DBHelper mydb;


	@Override
	public  void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Runs before mydb exists, so an override cannot rely on the rows that setupData seeds.
		loadUI();
		mydb = new DBHelper(this);
		setupData();
		
	}

	public void loadUI() {
		//override me
	};
	

	public void setupData()
	{

			
		Cursor res = mydb.getSoundData(1);

		if (!(res.moveToFirst()))
		{
			mydb.insertSound(1,"default");
		}
		
		if (! res.isClosed())
		{
			res.close();
		}
		
		for (int i = 1; i <=30; i++) {
			Cursor rs = mydb.getLevelData(i);
		
			if (!rs.moveToFirst()) {
				if (i == 1) {
					mydb.insertLevel(i,"1");					
				} else {
					mydb.insertLevel(i,"2");}
			}
			if (! rs.isClosed())
			{
				rs.close();	
			}
			
			
			}
		}

}
