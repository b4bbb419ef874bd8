/*
 * Hosts the main screen. On a fresh start it adds a DiscoverFragment to the content layout, then
 * sets a push tag and starts an update check with the channel and an encoded version name. A back
 * press goes first to the video player and then to a double-press exit. The first press shows a
 * toast and records the time; a second press within 3000 ms relaunches this activity with an exit
 * extra, which onNewIntent turns into hiding the toast and finishing. onDestroy ends the process
 * with System.exit.
 */
package org.bridalor.cityscape.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import org.bridalor.cityscape.R;
import org.bridalor.cityscape.presenter.ActivityPresenterImpl;
import org.bridalor.cityscape.ui.fragments.DiscoverFragment;
import org.bridalor.cityscape.utils.Base64Util;
import org.bridalor.cityscape.utils.ChannelUtil;
import org.bridalor.cityscape.utils.DeviceUtils;
import org.bridalor.cityscape.utils.KeyboardUtil;
import org.bridalor.cityscape.utils.PushUtil;
import org.bridalor.cityscape.utils.ToastUtil;
import org.bridalor.cityscape.utils.UpdateAppUtils;
import org.bridalor.cityscape.views.MainView;

public class MainActivity extends ActivityPresenterImpl<MainView> {
    private static final String EXTRA_EXIT = "extra_exit";

    private DiscoverFragment discoverFragment;

    /**
     * Time of the last back press that showed the hint. Starting at 0 makes the first press always
     * exceed 3000 ms and get the hint.
     */
    private long lastBackPressTime = 0L;

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if(savedInstance == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(discoverFragment == null){
                discoverFragment = DiscoverFragment.newInstance();
            }
            transaction.add(R.id.activity_main_content_layout, discoverFragment);
            transaction.commitAllowingStateLoss();
        }
        PushUtil.setTag(this);
        UpdateAppUtils.checkUpdate(this, ChannelUtil.getChannel(), Base64Util.encrypt(DeviceUtils.getVersionName()), null);
    }

    @Override
    protected void onDestroy() {
        KeyboardUtil.fixInputMethodManagerLeak(this);
        System.exit(0);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // When the player consumes the back press, the activity reports the key as not handled
            // and does nothing else.
            if (JCVideoPlayerStandard.backPress()) {
                return false;
            }
            // a second back press within 3 seconds exits the app
            if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                // For example, a previous press at 10000 ms and a new one at 14000 ms gives 4000,
                // which is over 3000, so the hint shows again and the window restarts. A new press
                // at 12000 ms gives 2000 and exits.
                ToastUtil.showShort(getApplicationContext(), "再按一次退出" + getString(R.string.app_name));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                restartWithExit();
            }
            // Returned in both branches so the system does not also act on this press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean exit = intent.getBooleanExtra(EXTRA_EXIT, false);
        if(exit){
            ToastUtil.hideToast();
            finish();
        }
    }

    /**
     * Sends an intent for MainActivity carrying EXTRA_EXIT set to true, which onNewIntent turns
     * into finish.
     */
    private void restartWithExit() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRA_EXIT, true);
        startActivity(intent);
    }
}
