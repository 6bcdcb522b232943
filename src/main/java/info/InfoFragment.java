/*
 * Builds the Info screen by inflating its layout, setting the app name in one text view and the
 * installed version name, formatted through the info_version string, in the other.
 */
package info;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmerix.bustime.R;

/**
 * The Info screen: the app's name and version.
 */
public class InfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);

        TextView txtAppName = (TextView) view.findViewById(R.id.txtAppName);
        txtAppName.setText(R.string.app_name);

        TextView txtVersion = (TextView) view.findViewById(R.id.txtVersion);
        // The version name comes from the package manager's entry for the app's own package, and a
        // NameNotFoundException is rethrown unchecked rather than leaving the version text empty.
        try {
            String versionName = getContext().getPackageManager()
                    .getPackageInfo(getContext().getPackageName(), 0).versionName;
            txtVersion.setText(getString(R.string.info_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
        return view;
    }
}
