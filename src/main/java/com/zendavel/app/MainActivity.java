/*
 * Hosts the main screen: a fragment container plus a bottom menu of five buttons, each of which
 * swaps a fragment into the container through addSelectedFragment and highlights its icon. Each
 * added fragment goes on the back stack under a name that packs the previously selected menu
 * index, the UIDataStack state as JSON and the fragment tag. onBackPressed unpacks that name to
 * restore the menu highlight and the state of the fragment below. Share, web share and report
 * panels are opened and closed here, with the menu and current fragment disabled while they show.
 * Results of sharing and Facebook login return through onActivityResult, using the hap and count
 * view saved by openShareView.
 */
package com.zendavel.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.zendavel.app.classes.HapnShareCount;
import com.zendavel.app.classes.UIDataStack;
import com.zendavel.app.fragments.BaseFragment;
import com.zendavel.app.fragments.views.ReportView;
import com.zendavel.app.fragments.views.ShareView;
import com.zendavel.app.fragments.views.WebViewShare;
import com.zendavel.app.models.NotificationData;
import com.zendavel.app.models.response.Hap;
import com.zendavel.app.user.auth.UserAuthActivity;
import com.zendavel.app.user.auth.facebook.FacebookLogin;
import com.zendavel.app.utils.Constants;
import com.zendavel.app.utils.NotificationUtils;
import com.zendavel.app.utils.Utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActionBarActivity {
    //notifications
    private NotificationData nData;

    //Previous selected menu index
    private int previos = 1;
    //current selected menu index
    public int current = 1;

    //Haps List types
    private int hapsListType = 1;

    /**
     * Static reference to the running instance, set in onCreate; onResume reads string resources
     * through it.
     */
    public static Context context;

    /**
     * Hap whose share panel was last opened by openShareView; onActivityResult updates its share
     * count and openReportView hands it to ReportView.
     */
    private Hap hap;

    /**
     * Menu index whose fragment is shown now; onClick ignores a tap on this same index so the
     * fragment is not added twice, and setCurrenMenu keeps it in step with current.
     */
    private int currentLoaded = 1;
    /**
     * Created by initFacebookSdk; while it is non-null every activity result is forwarded to it.
     */
    private FacebookLogin fbLogin;
    /**
     * Count label handed to openShareView, rewritten with the new count when a share returns.
     */
    private TextView shareCnt;

    /*
     * Called when the activity is first created.
     * Checks whether user has already logged-in or not and based on this we will decide to render SucessHapsFragment
     * OR It will redirect to UserAuthActivity
     * */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        getnData();
        // The stored user id comes back as a string with default "0", so a missing id reads as 0
        // and sends the user to UserAuthActivity below.
        int userId = Integer.parseInt(Utils.getStringFromPreferences(this, "0", "userId", "User"));
        findViewById(R.id.container).setTag(previos);
        findViewById(R.id.action_add).setOnClickListener(this);
        findViewById(R.id.action_haps).setOnClickListener(this);
        findViewById(R.id.action_explore).setOnClickListener(this);
        findViewById(R.id.action_profile).setOnClickListener(this);
        findViewById(R.id.action_notification).setOnClickListener(this);
        printHash();
        try {
            if (userId != 0) {
                // On a recreation the fragment manager restores the container itself, so the first
                // fragment is added only on a fresh start. It gets no back stack entry, which is
                // why back from it lands in the empty-stack branch of onBackPressed.
                if (savedInstanceState == null) {
                    addSelectedFragment(0, false, null);
                }
                // Highlights menu index 1 and marks it loaded, matching the fragment just added.
                setCurrenMenu(1);

                //Here show the popup if GPS setting in OPTION in off
                if (!Constants.isGPSProviderEnabled) {
                    Utils.showSettingsAlert(this);
                }
            } else {
                startActivity(new Intent(this, UserAuthActivity.class));
                // finish removes this activity so pressing back on the login screen does not
                // return here.
                finish();
            }
        } catch (Exception e) {
            Log.e(getClass().getCanonicalName(), "onCreate" + e);
        }
    }

    /**
     * This method prints the SHA key hash of the app signatures
     */
    private void printHash() {
        try {
            // Reads the package's signing certificates; each is hashed with SHA and logged as
            // Base64, one log line per signature.
            PackageInfo info = getPackageManager().getPackageInfo(
                    this.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("", " KeyHash: " + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("", ", Exceptoin Occurs : " + e);
        } catch (NoSuchAlgorithmException e) {
            Log.e("", ", Exceptoin Occurs : " + e);
        }

    }

    /**
     * This method add the selected fragment OR based on the user slected menu
     *
     * @param fragmentType
     */
    public void addSelectedFragment(int fragmentType, boolean isSaveToBackState, UIDataStack cur) {
        try {
            // Utils.getSelectedFragment maps the numeric type to a fragment instance, and the cast
            // needs that instance to extend BaseFragment.
            BaseFragment fragment = (BaseFragment) Utils.getSelectedFragment(fragmentType);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // If a fragment with the same simple-class-name tag is already in the manager, it
            // receives the new state through changUIAsPerCurrent; otherwise the state is handed
            // over with setCurrentObj before attaching.
            if (getSupportFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName()) == null) {
                fragment.setCurrentObj(cur);
            } else {
                fragment.changUIAsPerCurrent(cur);
            }
            // Tagging with the simple class name lets onBackPressed look the fragment up again
            // from the third field of the back stack name.
            ft.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
            JSONObject curObj = null;

            // The state is serialized with Gson and reparsed so it can be embedded as JSON text in
            // the back stack name. With cur null, concatenation writes the text null: with previos
            // 1 and a fragment tagged X the entry is "1###null###X". previos still holds the index
            // from before the tap, since onClick updates it only after this call.
            if (cur != null) {
                try {
                    curObj = new JSONObject(new Gson().toJson(cur));
                    Log.v("Json created =>", "Json=>" + curObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Back stack entry name: previous menu, current object and fragment tag, separated by "###"
            if (isSaveToBackState)
                ft.addToBackStack(previos + "###" + curObj + "###" + fragment.getClass().getSimpleName());
            ft.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.commit();
            findViewById(R.id.container).setTag(Constants.currentUserId);
        } catch (Exception e) {
            // Any failure here, including a failed cast, is only logged.
            Log.e(getClass().getName(), "addSelectedFragment Exception=>" + e);
        }
    }


    /* Its a callback method called when user press the back button
     * This method called when any back button associated with application pressed
     */
    @Override public void onBackPressed() {
        //Check top stack and decide from which fragment it should pressed.
        try {
            // Only the top entry's name is read; it is split on "###" into menu index, state JSON
            // and fragment tag, in the order addSelectedFragment wrote them.
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry backEntry = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1);
                String currentMenuString = backEntry.getName();
                Log.v("Lst Added Fragment===>", "Current==>" + currentMenuString);
                String cur[] = currentMenuString.split("###");
                // Restores the highlight of the menu that was selected before the top fragment was
                // added.
                setCurrenMenu(Integer.parseInt(cur[0]));
                // A top entry tagged SuccessHapsFragment is never popped here; back only updates
                // the menu for it.
                if (!cur[2].equals("SuccessHapsFragment")) {
                    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        // Before popping, the fragment below receives the state stored with its
                        // own entry, so it redraws as it was when it was added.
                        FragmentManager.BackStackEntry backView = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 2);
                        String view[] = backView.getName().split("###");
                        if (view[1] != null) {
                            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(view[2]);
                            Log.v("AddBack Fragment===>", "Obj==>" + view[1]);
                            fragment.changUIAsPerCurrent(new Gson().fromJson(view[1], UIDataStack.class));
                        }
                    }
                    // While adding a hap with image editing not yet done, back steps through the
                    // editor panels via disableViewIfOpened instead of leaving the fragment.
                    if (cur[2].equals("AddHapsFragment") && Constants.isAddHap == 1) {
                        if (!Constants.isDoneImageEdit) {

                            disableViewIfOpened();
                            setMenuButtonText("DONE");
                        } else {
                            //clear the stack if any
                            Utils.viewStack = null;
                            getSupportFragmentManager().popBackStack();
                        }
                    } else {
                        // Leaving any other fragment resets the add-hap flags and the editor view
                        // stack before the pop, so the next add starts from a clean state.
                        Constants.isAddHap = 0;
                        Constants.isDoneImageEdit = true;
                        Utils.viewStack = null;
                        getSupportFragmentManager().popBackStack();
                    }
                }
            } else {
                // With an empty back stack back ends the whole process rather than just finishing
                // the activity.
                android.os.Process.killProcess(android.os.Process.myPid());

            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "onBackPressed Exception=>" + e);
        }
    }


    @Override protected void onResume() {
        super.onResume();
        try {
            if (nData != null && nData.getNotificationTypeId() != null) {
                // Type "3" shows a decline message with the sender's name; type "2" shows an
                // invitation with name and hap title. Other types show nothing. It shows once, on
                // the first resume after the launch.
                if (nData.getNotificationTypeId().equals("3")) {
                    // User name and hap title pass through Utils.decodeURLString before being
                    // formatted into the string resources.
                    String msg = String.format(context.getString(R.string.user_collaborate_decline), Utils.decodeURLString(nData.getUserName()));
                    NotificationUtils.showDeclineDialog(context, msg);

                } else if (nData.getNotificationTypeId().equals("2")) {
                    String msg = String.format(context.getString(R.string.other_got_collaborator_invitation_text), Utils.decodeURLString(nData.getUserName()), Utils.decodeURLString(nData.getHapsTitle()));
                    NotificationUtils.showNotificationDialog(this, msg, nData);
                }
                nData = null;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v(getClass().getCanonicalName(), "MainActivity. onActivityResult");
        try {
            // Every result goes to the Facebook login first, whatever the request code, once
            // initFacebookSdk has run.
            if (fbLogin != null)
                fbLogin.onResults(requestCode, resultCode, data);
            //shared the share status to server
            if (requestCode == Constants.SHARE) {
                Toast.makeText(this, "Hapn published successfully", Toast.LENGTH_LONG).show();
                int cnt = 1;
                // An empty share count becomes 1; otherwise the stored count is parsed and
                // incremented, so "4" becomes 5. A non-numeric count throws, and the catch below
                // skips the rest of this block.
                if (hap.getShareCount().length() > 0) {
                    cnt = Integer.parseInt(hap.getShareCount()) + 1;
                }
                hap.setShareCount("" + cnt);
                shareCnt.setText(cnt + "");
                // Only when Utils.file is set: the file is deleted if present and Constants.bmp is
                // cleared.
                if (Utils.file != null) {
                    if (Utils.file.exists()) {
                        Utils.file.delete();
                    }
                    Constants.bmp = null;
                }
                new HapnShareCount(this, hap).sendWebRequest();
            }
        } catch (Exception e) {
            Log.e(getClass().getName(), "onActivityResult Exception=>" + e);
        }
    }

    public void setHapsListType(int type) {
        hapsListType = type;
    }

    public int getHapsListType() {
        return hapsListType;
    }

    /*
     * On click on any menu at the bottom this method will be called and based on click selected fragment will be created
     */
    @Override public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.action_haps:
                    // Each case checks currentLoaded first so a tap on the menu already shown does
                    // nothing. Then it sets current, adds the fragment with a back stack entry
                    // named with the old previos, highlights the icon, and finally sets previos
                    // and currentLoaded to the new index.
                    if (currentLoaded != 1) {
                        current = 1;
                        setCurrentMenu(view.getId(), R.drawable.selected_action_haps);
                        addSelectedFragment(0, true, null);
                        previos = current;
                        currentLoaded = current;
                    }
                    break;
                case R.id.action_add:
                    if (currentLoaded != 2) {
                        current = 2;
                        addSelectedFragment(5, true, null);
                        setCurrentMenu(view.getId(), R.drawable.selected_action_add);
                        previos = current;
                        currentLoaded = current;
                    }
                    break;
                case R.id.action_explore:
                    if (currentLoaded != 3) {
                        current = 3;
                        // Explore gets an empty UIDataStack, so its back stack entry carries a
                        // JSON object rather than null.
                        UIDataStack exploreObj = new UIDataStack();
                        addSelectedFragment(9, true, exploreObj);
                        setCurrentMenu(view.getId(), R.drawable.selected_action_explore);
                        previos = current;
                        currentLoaded = current;
                    }
                    break;
                case R.id.action_profile:
                    if (currentLoaded != 4) {
                        current = 4;
                        // Profile resets the shared profile flags and opens with the logged-in
                        // user's id read from preferences.
                        Constants.isProfileBack = false;
                        Constants.currentUserId = 1;
                        int id = Integer.parseInt(Utils.getStringFromPreferences(this, "0", "userId", "User"));
                        UIDataStack obj = new UIDataStack();
                        obj.setUserId(id);
                        addSelectedFragment(10, true, obj);
                        setCurrentMenu(view.getId(), R.drawable.selected_action_profile);
                        previos = current;
                        currentLoaded = current;
                    }
                    break;
                case R.id.action_notification:
                    if (currentLoaded != 5) {
                        current = 5;
                        addSelectedFragment(14, true, null);
                        setCurrentMenu(view.getId(), R.drawable.selected_action_notification);
                        previos = current;
                        currentLoaded = current;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The base class's onClick runs for every click after the switch, menu buttons included.
        super.onClick(view);
    }

    /**
     * Maps a menu index 1 to 5 to its button and selected icon, then syncs currentLoaded; any
     * other index only updates the two fields and leaves the icons unchanged.
     */
    public void setCurrenMenu(int current) {
        this.current = current;

        switch (current) {
            case 1:
                setCurrentMenu(R.id.action_haps, R.drawable.selected_action_haps);
                break;
            case 2:
                setCurrentMenu(R.id.action_add, R.drawable.selected_action_add);
                break;
            case 3:
                setCurrentMenu(R.id.action_explore, R.drawable.selected_action_explore);
                break;
            case 4:
                setCurrentMenu(R.id.action_profile, R.drawable.selected_action_profile);
                break;
            case 5:
                setCurrentMenu(R.id.action_notification, R.drawable.selected_action_notification);
                break;
        }
        currentLoaded = current;
    }

    /**
     * Resets all five buttons to their selector drawables, then gives the button with the given id
     * its selected drawable, so only that button shows as selected.
     */
    public void setCurrentMenu(int id, int selectedDrawable) {

        try {
            //Reset All to default which was previously selected
            ((ImageView) findViewById(R.id.action_add)).setImageDrawable(getIconDrawable(R.drawable.selector_action_add));
            ((ImageView) findViewById(R.id.action_haps)).setImageDrawable(getIconDrawable(R.drawable.selector_action_haps));
            ((ImageView) findViewById(R.id.action_explore)).setImageDrawable(getIconDrawable(R.drawable.selector_action_explore));
            ((ImageView) findViewById(R.id.action_profile)).setImageDrawable(getIconDrawable(R.drawable.selector_action_profile));
            ((ImageView) findViewById(R.id.action_notification)).setImageDrawable(getIconDrawable(R.drawable.selector_action_notification));
            //Based on current selection, set it to selected icon
            ((ImageView) findViewById(id)).setImageDrawable(getIconDrawable(selectedDrawable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Drawable getIconDrawable(int iconId) {
        return getResources().getDrawable(iconId);
    }

    public void setEmptyDrawable(TextView txt) {
        txt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setRightDrawable(TextView txt, int drawableId) {
        Drawable d = getResources().getDrawable(drawableId);
        txt.setCompoundDrawablesWithIntrinsicBounds(null, null, d, null);
    }

    /**
     * This method toggles the right drawable of the text view, tracked by its tag
     *
     * @param txt        - Text view
     * @param drawableId - Drawable to show when toggled on
     */
    public void toogleRightDrawable(TextView txt, int drawableId) {
        try {
            //if current tag is one toggle it to zero
            if (((Integer) txt.getTag()) == 1) {
                txt.setTag(0);
                setEmptyDrawable(txt);
            } else {
                txt.setTag(1);
                setRightDrawable(txt, drawableId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will disable or dismiss the bottom menu
     */
    public void hideBottomMenu() {
        Utils.disableViewWithAnim(new View[]{findViewById(R.id.relMainMenu)}, 1, this);
    }

    /**
     * This method will enable the bottom menu
     */
    public void showBottomMenu() {
        Utils.enableViewWithAnim(new View[]{findViewById(R.id.relMainMenu)}, 1, this);
    }

    /*
     * This method will be called when activity is destroyed. we mark the app as no longer existing
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        // Paired with onStart, which sets the flag back to true.
        Constants.isAppExists = false;
    }

    /**
     * This method dismiss the network status
     */
    public void hideNetworkStatus() {
        findViewById(R.id.relNetworkAlert).setVisibility(View.GONE);
    }

    public void showNetworkStatus() {
        findViewById(R.id.relNetworkAlert).setVisibility(View.VISIBLE);
    }

    /**
     * Enable and disables the view based on logic.
     * It is very customized logic and by using this cannot use in other place.
     * When we modify the Hap image by selecting effect OR by cropping image
     * then we will show Galleryimage heading textview and on click on this it should show stack like icons.
     * When user selects effects at that time several bitmaps are created and stored in stack like array,  so that if we click on one rectangle icon then it should show that selected effect.
     */
    private void disableViewIfOpened() {
        try {
            // Utils.viewStack holds maps whose "view" entry is an editor panel, newest last. With
            // two or more entries back hides the newest panel and shows the one before it.
            if (Utils.viewStack != null) {
                if (Utils.viewStack.size() > 0) {
                    Log.v("disableViewIfOpened", "ViewStack=>" + Utils.viewStack.size());
                    View last = (View) Utils.viewStack.get(Utils.viewStack.size() - 1).get("view");
                    Log.v("disableViewIfOpened", "ViewStack=>" + last.getTag());
                    if (Utils.viewStack.size() > 1) {
                        View previos = (View) Utils.viewStack.get(Utils.viewStack.size() - 2).get("view");
                        Utils.disableViewWithAnim(new View[]{last}, 1, this);
                        Utils.enableViewWithAnim(new View[]{previos}, 1, this);
                    } else {
                        // With one panel left that is not the image effect view, the screen
                        // returns to the add-photo menu with a DONE button and ADD PHOTO title;
                        // the effect view, an empty stack or no stack instead pops the fragment.
                        if (last.getId() != R.id.galleryImageEffect) {
                            Utils.disableViewWithAnim(new View[]{findViewById(R.id.relTextBottomMenu)}, 1, this);
                            Utils.enableViewWithAnim(new View[]{findViewById(R.id.relAddPhotoMenu)}, 1, this);
                            Utils.disableViewWithAnim(new View[]{findViewById(R.id.relMainMenu)}, 1, this);
                            showMenuButton();
                            showBackButton();
                            setMenuButtonText("DONE");
                            setActionBarTitle("ADD PHOTO");
                        } else {
                            getSupportFragmentManager().popBackStack();
                            Utils.viewStack = null;
                        }
                    }
                } else {
                    getSupportFragmentManager().popBackStack();
                    Utils.viewStack = null;
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override protected void onStart() {
        super.onStart();
        Constants.isAppExists = true;
    }

    private void getnData() {
        //  Get extra data included in the Intent
        nData = (NotificationData) getIntent().getSerializableExtra("notification");
    }

    public void openShareView(View txt, Hap hap) {
        try {
            // openReportView and onActivityResult use the label and hap saved here.
            this.shareCnt = (TextView) txt;
            this.hap = hap;
            View v = findViewById(R.id.relSharingView);
            new ShareView(this, v);
            // Touch is turned off on the bottom menu and the current fragment's view while the
            // panel is up; closeShareView turns both back on.
            Utils.enableDisableViewGroup((ViewGroup) findViewById(R.id.relMainMenu), false);
            Utils.enableDisableViewGroup(((ViewGroup) Constants.currentFragment.getView()), false);
            Utils.enableViewWithAnim(new View[]{v}, 1, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the webview share view
     */
    public void openWebviewShare() {
        try {
            // Same pattern as the share panel: the helper is built on the panel view, input behind
            // it is disabled, then the panel animates in.
            View v = findViewById(R.id.relWebViewShare);
            new WebViewShare(this, v);
            Utils.enableDisableViewGroup((ViewGroup) findViewById(R.id.relMainMenu), false);
            Utils.enableDisableViewGroup(((ViewGroup) Constants.currentFragment.getView()), false);
            Utils.enableViewWithAnim(new View[]{v}, 1, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeWebviewShare() {
        try {
            View v = findViewById(R.id.relWebViewShare);
            // Reverses openWebviewShare: re-enables the menu and current fragment, then animates
            // the panel out.
            Utils.enableDisableViewGroup((ViewGroup) findViewById(R.id.relMainMenu), true);
            Utils.enableDisableViewGroup(((ViewGroup) Constants.currentFragment.getView()), true);
            Utils.disableViewWithAnim(new View[]{v}, 1, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void closeShareView() {
        try {
            View v = findViewById(R.id.relSharingView);
            Utils.enableDisableViewGroup((ViewGroup) findViewById(R.id.relMainMenu), true);
            Utils.enableDisableViewGroup(((ViewGroup) Constants.currentFragment.getView()), true);
            Utils.disableViewWithAnim(new View[]{v}, 1, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openReportView() {
        try {
            View v = findViewById(R.id.relReportView);
            // Unlike the share panels this one is shown by plain visibility with no animation, and
            // closeReportView hides it the same way.
            new ReportView(this, v, hap);
            v.setVisibility(View.VISIBLE);
            Utils.enableDisableViewGroup((ViewGroup) findViewById(R.id.relMainMenu), false);
            Utils.enableDisableViewGroup(((ViewGroup) Constants.currentFragment.getView()), false);
            Log.v(getClass().getName(), "Current fragment=>" + Constants.currentFragment.getClass().getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeReportView() {
        try {
            findViewById(R.id.relReportView).setVisibility(View.GONE);
            Utils.enableDisableViewGroup((ViewGroup) findViewById(R.id.relMainMenu), true);
            Utils.enableDisableViewGroup(((ViewGroup) Constants.currentFragment.getView()), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFacebookSdk(TextView tvAthent) {
        // Kept in fbLogin so onActivityResult can forward the login result to it.
        fbLogin = new FacebookLogin(this);
        fbLogin.setTextView(tvAthent);
        fbLogin.loginWithFacebook();
    }
}
