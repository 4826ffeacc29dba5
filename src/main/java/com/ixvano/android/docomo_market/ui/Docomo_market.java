/*
 * Lets the user pick which installed browser opens a portal URL, and remembers that choice.
 * onResume asks the PackageManager for browsable handlers of the URL, ranks them, keeps one
 * exported activity per package, and checks the saved default against both the current set and the
 * saved package list. With a valid default or a single browser it launches at once; with none it
 * shows a toast and finishes; otherwise it shows a grid picker. The picker's buttons, via
 * onButtonClick, either launch once or save the default and show SetCompleteDialogFragment, which
 * launches that browser when confirmed or cancelled.
 */
package com.ixvano.android.docomo_market.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvano.android.docomo_market.R;
import com.ixvano.android.docomo_market.util.DcmLog;
import com.ixvano.android.docomo_market.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


/**
 *
 * Customize ResolverActivity
 */
public class Docomo_market extends Activity {
    private static final String TAG = "dmenu";
    private static final boolean DBG_LOG = false;

    /**
     * Preference holding the comma-joined package names seen on the last run, used to detect a
     * changed browser set.
     */
    private static final String PREF_KEY_BROWSERS = "browsers";
    private static final String PREF_KEY_DEFAULT_PACKAGE = "defaultPackage";
    private static final String PREF_KEY_DEFAULT_CLASS = "defaultClass";
    private static final String SPLIT_= ",";

    private static final String DIALOG_TAG_SET_COMPLETE = "dialog_complete";

    /**
     * Grid position picked by the user; -1 until onItemClick sets it, and onButtonClick indexes
     * infoList with it.
     */
    private int selectedPos = -1;
    /**
     * Ranked, one-per-package browser list built in onResume; the grid adapter and onButtonClick
     * both read it by position.
     */
    private List<ResolveInfo> infoList;

    public static final String DMENU_URL =
            "https://portal.example/";

    /**
     * Each query string tags which entry point opened the portal; only the launch-icon one is used
     * here by default, and the public ones are joined to DMENU_URL for use elsewhere.
     */
    public static final String FROM_LAUNCH_ICON_URL_PARAM =
            "?utm_source=dmenu_top&utm_medium=shortcut&utm_campaign=dmenu_201805_static";
    public static final String FROM_DIALOG_ICON_URL_PARAM =
            "?utm_source=dmenu_top&utm_medium=apppush&utm_campaign=dmenu_201805_dialog";
    public static final String FROM_WITH_BROWSER_URL_PARAM =
            "?utm_source=dmenu_top&utm_medium=apppush&utm_campaign=dmenu_201805_notification";
    public static final String FROM_ERROR_URL_PARAM =
            "?utm_source=dmenu_top&utm_medium=apppush&utm_campaign=dmenu_201805_err";

    public static final String DMENU_URL_ERROR =
            DMENU_URL + FROM_ERROR_URL_PARAM;

    public static final String DMENU_URL_WITH_BROWSER =
            DMENU_URL + FROM_WITH_BROWSER_URL_PARAM;

    /**
     * URL every launch opens; onResume replaces it with the intent's INTENT_TRANSITION_URL extra
     * when that is an http(s) URL.
     */
    private String mUri = DMENU_URL + FROM_LAUNCH_ICON_URL_PARAM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the set-complete dialog is already attached, as after a configuration change,
        // rebuilding the picker is skipped so the dialog stays the only UI.
        if (getFragmentManager().findFragmentByTag(DIALOG_TAG_SET_COMPLETE) != null) {
            return;
        }
        /* get mUri from the intent, if given */
        String url = getIntent().getStringExtra("INTENT_TRANSITION_URL");
        if( !TextUtils.isEmpty(url) && isWebUrl(url) ){
            if(DcmLog.ENABLE_LOG_DEBUG) DcmLog.trace(TAG , "URL: " + url);
            mUri = url;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUri)).addCategory(Intent.CATEGORY_BROWSABLE);
        final PackageManager pm = getPackageManager();
        final List<ResolveInfo> rList = pm.queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);

        /**
         * sort by label, then by priority with system apps first
         */
        Collections.sort(rList, new ResolveInfo.DisplayNameComparator(pm));
        // Collections.sort is stable, so this second pass keeps the label order from the first
        // pass among entries with equal priority and equal system flag. Higher priority sorts
        // first; on a tie, rhs flag minus lhs flag is negative when only lhs has FLAG_SYSTEM,
        // which puts system apps ahead.
        Collections.sort(rList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo lhs, ResolveInfo rhs) {
                if (lhs.priority > rhs.priority) return -1;
                if (lhs.priority < rhs.priority) return 1;
                return (rhs.activityInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM)
                        - (lhs.activityInfo.applicationInfo.flags&ApplicationInfo.FLAG_SYSTEM);
            }
        });
        /**
         * keep exported activities, one per package
         */
        infoList = new ArrayList<ResolveInfo>();
        for (ResolveInfo info: rList) {
            if (!info.activityInfo.exported) {
                continue;
            }
            // Because the list is already ranked, the first activity seen for a package wins and
            // later ones from the same package are dropped.
            if (infoList.size() == 0) {
                infoList.add(info);
            } else {
                String pkg = info.activityInfo.packageName;
                boolean duplicated = false;
                for(ResolveInfo liInfo: infoList) {
                    if(pkg.equals(liInfo.activityInfo.packageName)) {
                        duplicated = true;
                        DcmLog.trace(TAG, info.activityInfo.packageName + "is already existed in infoList.");
                    }
                }
                if(!duplicated) infoList.add(info);
            }
        }

        /**
         * Reset default settings when Browser was uninstalled or pref was altered.
         */
        String prefBrowsers = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_KEY_BROWSERS, "");
        // The stored value ends in a comma, e.g. "a,b,"; split drops trailing empty strings,
        // giving ["a","b"].
        String[] browserList = prefBrowsers.split(SPLIT_);
        String defaultPackage =  PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_KEY_DEFAULT_PACKAGE, "");
        String defaultClass = PreferenceManager.getDefaultSharedPreferences(this).getString(PREF_KEY_DEFAULT_CLASS, "");
        // clear starts true and turns false only when the saved package and class match an entry;
        // any current package missing from the stored list forces it back to true and stops the
        // scan. Example: stored "a,b,", default b, current [a,b] keeps the default; current
        // [a,b,c] clears it because c is new. An empty list also clears.
        boolean clear = true;
        for(ResolveInfo rInfo : infoList) {
            String pkg = rInfo.activityInfo.packageName;
            boolean found = false;
            for(String str : browserList) {
                if(str.equals(pkg)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                clear = true;
                break;
            }

            if(defaultPackage.equals(rInfo.activityInfo.packageName) && defaultClass.equals(rInfo.activityInfo.name)) {
                clear=false;
            }
        }

        if(clear) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().remove(PREF_KEY_DEFAULT_CLASS).remove(PREF_KEY_DEFAULT_PACKAGE).commit();
            defaultPackage="";
            defaultClass="";
        }
        // The stored list is rewritten on every resume so the next comparison is made against this
        // run's set.
        StringBuilder sb = new StringBuilder();
        for(ResolveInfo rInfo : infoList) {
            sb.append(rInfo.activityInfo.packageName);
            sb.append(SPLIT_);
        }
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString(PREF_KEY_BROWSERS, sb.toString()).commit();

        if(infoList.size() > 1) {
            if(defaultPackage.isEmpty() || defaultClass.isEmpty()) {
                setContentView(R.layout.dialog_resolver);
                setTitle(R.string.dialog_title);
                GridView grid = (GridView)findViewById(R.id.resolver_grid);
                // Single-choice mode keeps the tapped cell highlighted while the user chooses
                // between the buttons.
                grid.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                final ResolveListAdapter adapter = new ResolveListAdapter(this, R.layout.resolver_list_item, infoList);
                grid.setAdapter(adapter);

                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        selectedPos = position;
                        // Always,OnEnabled
                        findViewById(R.id.button_always).setEnabled(true);
                        // Once,OnEnabled
                        findViewById(R.id.button_once).setEnabled(true);
                    }
                });

                final int maxColumns = getResources().getInteger(R.integer.maxResolverActivityColumns);
                // Columns never exceed the item count, e.g. 3 browsers with a maximum of 4 give 3
                // columns, so a short list does not leave empty columns.
                grid.setNumColumns(Math.min(adapter.getCount(), maxColumns));
            } else {
                // The translucent theme keeps a blank window from flashing before the browser
                // takes over.
                setTheme(android.R.style.Theme_Translucent_NoTitleBar);
                startBrowser(defaultPackage ,defaultClass);
            }
        }else if (infoList.size() > 0) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);
            startBrowser(infoList.get(0).activityInfo.packageName ,
                    infoList.get(0).activityInfo.name);
        }else {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);
            Utility.toastShow(getApplicationContext(), getString(R.string.alert_msg_no_browser));
            finish();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Shrinks the title to 23dip once it wraps onto more than one line; it runs on focus
        // change because line count is only known after layout.
        TextView title = (TextView)findViewById(android.R.id.title);
        if (title != null) {
            if (title.getLineCount() > 1) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23);
            }
        }
    }

    private static boolean isWebUrl(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void startBrowser(String pkg,String cls) {
        // The explicit class name sends the intent straight to the chosen activity, skipping the
        // system chooser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(pkg, cls);
        if(DcmLog.ENABLE_LOG_DEBUG) DcmLog.enter(TAG, "startBrowser() url:" + mUri);
        try {
            startActivity(intent);
            if(DcmLog.ENABLE_LOG_DEBUG) {
                DcmLog.debug(TAG, "load url:" + mUri);
            }
        } catch (ActivityNotFoundException e) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar);
            Utility.toastShow(getApplicationContext(), getString(R.string.alert_msg_no_browser));
        }
        // Runs whether or not the launch succeeded, so this chooser never stays in the task or in
        // recents.
        finishAndRemoveTask();
    }

    /**
     * Precondition: an item has been tapped, since onItemClick sets selectedPos and is what
     * enables both buttons. "Always" saves the package and class that the next onResume checks
     * before showing the grid again.
     */
    public void onButtonClick(View v) {
        ResolveInfo info = infoList.get(selectedPos);
        switch(v.getId()) {
            case R.id.button_always:
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(PREF_KEY_DEFAULT_PACKAGE, info.activityInfo.packageName)
                        .putString(PREF_KEY_DEFAULT_CLASS, info.activityInfo.name)
                        .commit();
                SetCompleteDialogFragment.newInstance(info.activityInfo.packageName, info.activityInfo.name)
                        .show(getFragmentManager(), DIALOG_TAG_SET_COMPLETE);
                break;
            case R.id.button_once:
                startBrowser(info.activityInfo.packageName ,
                        info.activityInfo.name);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Confirms the saved default and then opens that browser; OK and cancel both lead to
     * startBrowser.
     */
    public static class SetCompleteDialogFragment extends DialogFragment {

        private static final String INTENT_KEY_PACKAGE_NAME = "package";
        private static final String INTENT_KEY_CLASS_NAME = "class";

        /**
         * Package and class travel in the arguments bundle so they survive when the framework
         * recreates the fragment.
         */
        public static SetCompleteDialogFragment newInstance(String packageName ,String className) {
            SetCompleteDialogFragment frag = new SetCompleteDialogFragment();
            Bundle args = new Bundle();
            args.putString(INTENT_KEY_PACKAGE_NAME, packageName);
            args.putString(INTENT_KEY_CLASS_NAME, className);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String pkg = getArguments().getString(INTENT_KEY_PACKAGE_NAME);
            final String cls = getArguments().getString(INTENT_KEY_CLASS_NAME);
            AlertDialog dialog = null;
            try {
                // The activity lookup supplies the user-visible label that is put into the
                // confirmation message.
                ActivityInfo activityInfo = getActivity().getPackageManager().getActivityInfo(new ComponentName(pkg, cls), PackageManager.MATCH_DEFAULT_ONLY);
                String info = activityInfo.loadLabel(getActivity().getPackageManager()).toString();
                dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.dialog_complete_title)
                        .setMessage(String.format(getString(R.string.dialog_complete_message), info))
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((Docomo_market) getActivity()).startBrowser(pkg, cls);
                            }
                        })
                        .create();
                // Taps outside the dialog are ignored, so only OK or the back key, which reaches
                // onCancel, close it, and both launch the browser.
                dialog.setCanceledOnTouchOutside(false);
            } catch (PackageManager.NameNotFoundException e) {
                // If the component cannot be resolved the dialog is skipped and the activity
                // finishes, and null is returned in place of a dialog.
                dismiss();
                getActivity().finish();
            } catch (NullPointerException e) {
                dismiss();
                getActivity().finish();
            }
            return dialog;
        }

        /**
         * Cancelling counts as acceptance: the default is already saved, so the browser is opened
         * anyway.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            String pkg = getArguments().getString(INTENT_KEY_PACKAGE_NAME);
            String cls = getArguments().getString(INTENT_KEY_CLASS_NAME);
            ((Docomo_market) getActivity()).startBrowser(pkg, cls);
            super.onCancel(dialog);
        }
    }

    /**
     * Inner class so it can reach the activity's PackageManager and system services while binding
     * each grid cell.
     */
    private final class ResolveListAdapter extends ArrayAdapter<ResolveInfo> {
        public ResolveListAdapter(
                Context context, int textViewResourceId, List<ResolveInfo> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are reused; only a missing view is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.resolver_list_item, null);
            }

            final ResolveInfo info = getItem(position);
            TextView label = (TextView)convertView.findViewById(R.id.text1);
            label.setText(info.activityInfo.loadLabel(getPackageManager()).toString());
            ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
            icon.setImageDrawable(info.activityInfo.loadIcon(getPackageManager()));

            /**
             * size the icon like a launcher icon
             */
            int iconDpi = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE)).getLauncherLargeIconSize();
            ViewGroup.LayoutParams params = ((ImageView)convertView.findViewById(R.id.icon)).getLayoutParams();
            params.height = iconDpi;
            params.width = iconDpi;

            return convertView;
        }
    }
}
