/*
 * Host screen with four buttons that share one click listener, which dispatches on the view id.
 * Two buttons open the LockerStarter settings and preview pages. One sends an explicit intent to
 * LockerBGService to start the floating locker, and one opens FullAdActivity. The title shows the
 * package's versionName and versionCode on two lines.
 */
package com.bridera.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bridera.locker.R;
import com.bridera.lockerexternal.LockerStarter;
import com.bridera.lockersuit.background.LockerBGService;

public class MainActivity extends Activity {
	private Button settingsButton;
	private Button previewButton;
    private Button pageButton;
    private Button fullAdButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
        settingsButton=(Button) findViewById(R.id.locker_settings);
		previewButton=(Button) findViewById(R.id.locker_preview);
        pageButton=(Button) findViewById(R.id.locker_page);
        fullAdButton=(Button) findViewById(R.id.full_ad);
		
		settingsButton.setOnClickListener(clickListener);
		previewButton.setOnClickListener(clickListener);
        pageButton.setOnClickListener(clickListener);
        fullAdButton.setOnClickListener(clickListener);
        TextView title=(TextView)findViewById(R.id.title_info);
        // If the package manager cannot find this package, the exception is swallowed and the
        // title keeps its layout text.
        try {
            PackageInfo info=getPackageManager().getPackageInfo(getPackageName(),0);
            title.setText(info.versionName+"\n"+info.versionCode);
        }catch (PackageManager.NameNotFoundException e){
        }

	}
	
	/**
	 * One listener serves all four buttons, so a new button needs both a setOnClickListener call
	 * and a case here.
	 */
	private View.OnClickListener clickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.locker_settings:
				LockerStarter.openSettingPage(MainActivity.this);
				break;
			case R.id.locker_preview:
				LockerStarter.openPreviewPage(MainActivity.this);
				break;
                case R.id.locker_page:
                    // The action names the request, and setClassName makes the intent explicit, so
                    // only LockerBGService receives it, together with start_locker_type set to 1.
                    Intent intent =new Intent("com.bridera.lockersuit.bg.START_FLOAT_LOCKER");
                    intent.putExtra("start_locker_type",1);
                    intent.setClassName(MainActivity.this,LockerBGService.class.getName());
                    startService(intent);
                    break;
                case R.id.full_ad:
                    // This reuses the intent variable declared in the previous case, which Java
                    // allows because all cases of a switch share one scope; it is assigned here
                    // before use.
                    intent =new Intent(MainActivity.this,FullAdActivity.class);
                    startActivity(intent);
                    break;
			// Clicks on any other view id are ignored.
			default:
				break;
			}
			
		}
	};
    

	
}
