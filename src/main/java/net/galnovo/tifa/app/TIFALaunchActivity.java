/*
 * Entry activity that initialises TIFA with the bundled key and starts resource deployment,
 * handing a LaunchDeployListener the job of leaving once resources are ready.
 */
package net.galnovo.tifa.app;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher: starts TIFA, deploys the resources and opens the main page once they are in place.
 */
public class TIFALaunchActivity extends Activity {

	/**
	 * RSA-1024 modulus, in hex, of the key the resource bundle is signed with.
	 */
	public static final String APP_KEY = "00e3f539d7f1b6721de8754bf9dd39f0f30465124040fd7704674ad2f0b5a3e67c2d142ee0d1b23e28b906f57dbbe5a3df73a0dcedd778e97f196dbed909402c63b51ba66240900ec00aefd96feb99b64e2de2f58aa4c6f732ca8870b15649c1f062f563ef4fb2e8420fbccf4eec5b2e3ac2eff8f3ad06e950db76794952ca1c7a";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before deployResource: the updater later reads this key back through
		// TIFA.getAppKey when it signs download requests.
		TIFA.init(getApplicationContext(), APP_KEY);
		// No content view is set, so the screen stays blank until the listener opens the main page
		// and finishes this activity.
		TIFA.deployResource(new LaunchDeployListener(this));
	}
}
