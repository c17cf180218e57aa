/*
 * On API levels above 35, lets the window draw behind the system bars and pads the layout's
 * root_view by the system-bar and keyboard insets instead.
 */
package hk.braderix.twlottory;

import android.os.Build;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import hk.braderix.m6.utils.AppLogger;

public class Edge2edgeBaseActivity extends AppCompatActivity {
	
	@Override
	public void setContentView(@LayoutRes int layoutResID) {
		super.setContentView(layoutResID);
		
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.VANILLA_ICE_CREAM) {
			WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
			
			ViewGroup rootView = findViewById(R.id.root_view);
			if(rootView==null){
				AppLogger.printError("xxxxx", "missing root_view id at parent layout for edge2edge");
			}
			
			// Pad the root view so content stays clear of the system bars and the keyboard
			ViewCompat.setOnApplyWindowInsetsListener(rootView, (v, insets) -> {
				Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
				Insets ime = insets.getInsets(WindowInsetsCompat.Type.ime());
	
				// Bottom padding takes the larger inset: a 48 px navigation bar under a 300 px
				// keyboard gives 300.
				v.setPadding(systemBars.left, systemBars.top, systemBars.right,
						Math.max(systemBars.bottom, ime.bottom));
	
				// Returning CONSUMED stops the insets being passed on to child views.
				return WindowInsetsCompat.CONSUMED;
			});
		}
	}
}
