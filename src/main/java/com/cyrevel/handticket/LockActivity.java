/*
 * Runs a six-digit PIN lock screen that either sets up a startup PIN on first use or checks the
 * stored one before opening HomeActivity. Each key release in onTouch changes the typed digits and
 * then calls getinto, which redraws the six indicator dots and, once six digits are present,
 * decides what happens next. The stored PIN lives in the "Userinfo" preferences under
 * "StartupPass", and the sentinel "defaultPass" means no PIN is set yet. Wrong attempts are
 * counted in errorNumber and mirrored to ACache so the count survives a restart. The fifth
 * consecutive miss calls outLogin, which wipes both preference files and sends the user to
 * LoginActivity.
 */
package com.cyrevel.handticket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.handticket.utils.ACache;
import com.cyrevel.handticket.utils.ActivityManag;
import com.cyrevel.handticket.utils.StateUtils;

/**
 * All eleven keypad views share this activity as their touch listener, so every digit key and the
 * manage key are handled by the one switch in onTouch.
 */
public class LockActivity extends Activity implements View.OnTouchListener {

    /**
     * The "Userinfo" preferences hold "StartupPass". outLogin clears the whole file, so the PIN is
     * lost along with the rest of the user data.
     */
    SharedPreferences preferences = null;
    private TextView startTips,loginAgain;
    /**
     * numPassword holds the digits typed so far, normally 0 to 6. lodPass stays empty until the
     * first six-digit entry during setup; a length of 6 marks the confirm stage.
     */
    private String numPassword = "",lodPass="";
    private TextView numManage;
    /**
     * Counts consecutive wrong PINs. It is seeded from the cache in onCreate and written back to
     * the cache on each miss.
     */
    private Integer errorNumber = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(this, R.color.transparent);
        StateUtils.setLightStatusBar(this, false);
        StateUtils.hideNavigationBar(this);

        setContentView(R.layout.activity_lock);

        // The gradient runs bottom to top, so the first colour is drawn at the bottom of the
        // subject view.
        GradientDrawable bgB = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[]{Color.parseColor("#3B95C5"), Color.parseColor("#43ABE2")});
        findViewById(R.id.subject).setBackground(bgB);

        preferences = this.getSharedPreferences("Userinfo", Context.MODE_PRIVATE);

        numPassword="";
        // These keys use touch events rather than clicks, so onTouch can show a pressed state on
        // the way down and register the key on release.
        findViewById(R.id.num_one).setOnTouchListener(this);
        findViewById(R.id.num_two).setOnTouchListener(this);
        findViewById(R.id.num_three).setOnTouchListener(this);
        findViewById(R.id.num_four).setOnTouchListener(this);
        findViewById(R.id.num_five).setOnTouchListener(this);
        findViewById(R.id.num_six).setOnTouchListener(this);
        findViewById(R.id.num_seven).setOnTouchListener(this);
        findViewById(R.id.num_eight).setOnTouchListener(this);
        findViewById(R.id.num_nine).setOnTouchListener(this);
        findViewById(R.id.num_zero).setOnTouchListener(this);
        findViewById(R.id.num_manage).setOnTouchListener(this);

        numManage = (TextView) findViewById(R.id.num_manage);
        startTips = (TextView) findViewById(R.id.start_tips);
        // The "defaultPass" fallback stands in for a missing key, so this choice picks the setup
        // prompt or the unlock prompt. The same test is repeated in getinto.
        String startupPass = preferences.getString("StartupPass","defaultPass");
        if(startupPass.equals("defaultPass")){
            startTips.setText("请设置APP启动密码");
        }else{
            startTips.setText("请输入APP启动密码");
        }

        loginAgain = (TextView) findViewById(R.id.login_again);
        // setFlags replaces the paint's flags with the underline flag only, rather than adding it
        // to the existing ones.
        loginAgain.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        loginAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                outLogin();
            }
        });

        // The value is null when no miss has been recorded or the cached entry has expired; both
        // cases start the count at zero.
        String errorNumberTimes = ACache.get(this).getAsString("errorNumber");
        Log.e("错误次数", "" + errorNumberTimes);

        if (errorNumberTimes != null) {
            errorNumber = Integer.parseInt(errorNumberTimes);
            // A restored count of 3 or 4 shows the re-login link at once. This matches getinto,
            // which reveals the link on the miss that raises the count from 2 to 3.
            if (errorNumber > 2) {
                loginAgain.setVisibility(View.VISIBLE);
            } else {
                loginAgain.setVisibility(View.GONE);
            }
        } else {
            errorNumber=0;
        }

    }

    /**
     * Serves as both the manual re-login link and the forced logout after too many misses.
     */
    private void outLogin() {
        // This local variable shadows the field, so this.preferences is used explicitly below for
        // the "Userinfo" file.
        SharedPreferences preferences = this.getSharedPreferences("ScenicSpot", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorSpot = preferences.edit();  //开启编辑
        SharedPreferences.Editor editorUser = this.preferences.edit();  //开启编辑

        // commit writes synchronously, so both files are empty before LoginActivity starts.
        editorSpot.clear();
        editorSpot.commit();
        editorUser.clear();
        editorUser.commit();
        startActivity(new Intent(LockActivity.this,LoginActivity.class));
        finish();
    }

    @SuppressLint({"NewApi", "ResourceAsColor"})
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Any other action, such as a press or a move, falls to the else branch, so a key counts
        // only when it is released.
        if (action == MotionEvent.ACTION_UP) {

            // Restores the hollow key look that the press branch replaced with a solid one.
            v.setBackground(getResources().getDrawable(R.drawable.bg_hollow_circle));
            switch (v.getId()) {
                case R.id.num_one:
                    numPassword += "1";
                    break;
                case R.id.num_two:
                    numPassword += "2";
                    break;
                case R.id.num_three:
                    numPassword += "3";
                    break;
                case R.id.num_four:
                    numPassword += "4";
                    break;
                case R.id.num_five:
                    numPassword += "5";
                    break;
                case R.id.num_six:
                    numPassword += "6";
                    break;
                case R.id.num_seven:
                    numPassword += "7";
                    break;
                case R.id.num_eight:
                    numPassword += "8";
                    break;
                case R.id.num_nine:
                    numPassword += "9";
                    break;
                case R.id.num_zero:
                    numPassword += "0";
                    break;
                case R.id.num_manage:
                    // With digits present, the manage key deletes the last one. If that empties
                    // the entry, the label shows what the next empty press will do.
                    if(numPassword.length()>0){
                        numPassword = numPassword.substring(0,numPassword.length()-1);
                        if(numPassword.length()==0){
                            // In the confirm stage the label offers a return to the first entry;
                            // otherwise it offers a cancel that leaves the app.
                            if(lodPass.length()==6){
                                numManage.setText("返回");
                            }else{
                                numManage.setText("取消");
                            }
                        }
                    }else{
                        // An empty press in the confirm stage drops the first entry and restarts
                        // setup. Outside that stage it opens the home screen and leaves this
                        // activity in place.
                        if(lodPass.length()==6){
                            lodPass="";
                            startTips.setText("请设置启动密码");
                            numManage.setText("返回");
                        }else{
                            numManage.setText("取消");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            startActivity(intent);
                        }
                    }
                    break;
            }
            // Runs after every release, manage key included, so the dots and the six-digit check
            // always match numPassword.
            getinto();

        } else {
            // Returning true for the press claims the gesture, which is needed for the view to
            // receive the later ACTION_UP.
            v.setBackground(getResources().getDrawable(R.drawable.bg_solid_circle));
            return true;
        }

        // Release events are reported as unhandled after they have already been processed above.
        return false;
    }

    /**
     * Redraws the dots to match numPassword. At exactly six digits it runs the setup or unlock
     * step instead.
     */
    private void getinto() {
        if(numPassword.length()==6){
            // Read again on each attempt, so a PIN saved during setup is seen immediately.
            String stPass = preferences.getString("StartupPass","defaultPass");
            if(stPass.equals("defaultPass")){
                // Second six-digit entry during setup: it must equal lodPass before anything is
                // saved.
                if(lodPass.length()==6){
                    if(lodPass.equals(numPassword)){
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putString("StartupPass",numPassword);
                        editor.commit();

                        // finish only schedules the activity's end, so the dot updates below still
                        // run before it closes.
                        startActivity(new Intent(LockActivity.this,HomeActivity.class));
                        finish();
                        findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                        findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                        findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                        findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                        findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                        findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                    }else{
                        // lodPass is kept, so only the confirmation has to be retyped. The "返回"
                        // label lets an empty press restart from the first entry.
                        numPassword="";
                        startTips.setText("重复启动密码不一致");
                        startTips.setTextColor(getResources().getColor(R.color.toast_error));
                        findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        numManage.setText("返回");
                    }
                }else{
                    // First setup entry: it is parked in lodPass and the typed digits are cleared
                    // for the repeat.
                    lodPass=numPassword;
                    numPassword="";
                    startTips.setText("请重复APP启动密码");
                    // Resets the prompt colour in case an earlier mismatch turned it to the error
                    // colour.
                    startTips.setTextColor(getResources().getColor(R.color.white));
                    findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    numManage.setText("返回");
                }
            }else{
                // Unlock mode: the PIN matches only if all six digits equal the stored string.
                if(stPass.equals(numPassword)){
                    startActivity(new Intent(LockActivity.this,HomeActivity.class));
                    finish();
                    findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                    findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                    findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                    findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                    findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                    findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                }else{
                    numPassword="";
                    ACache cache = ACache.get(this);
                    // The count is tested before it is incremented. Starting from 0, misses raise
                    // it to 1, 2 and 3; the third miss, seen here as 2, shows the re-login link;
                    // the fourth raises it to 4; the fifth, seen as 4, logs out.
                    if (errorNumber == 2) {
                        loginAgain.setVisibility(View.VISIBLE);
                    }
                    if (errorNumber == 4) {
                        outLogin();
                        // The count is stored with a lifetime of 1 instead of 60 * 60, so the
                        // lockout value lapses almost at once rather than carrying over to the
                        // next lock screen.
                        cache.put("errorNumber", "" + errorNumber, 1);
                    } else {
                        errorNumber += 1;
                        // Each miss rewrites the entry with a 60 * 60 lifetime, so the count is
                        // kept only while misses keep coming within that window.
                        cache.put("errorNumber", "" + errorNumber, 60 * 60);
                        startTips.setText("密码错误请重新输入");
                        startTips.setTextColor(getResources().getColor(R.color.toast_error));
                        findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                        numManage.setText("取消");
                    }
                }
            }
        }else {
            // Below six digits, exactly numPassword.length() dots from pass_one upward are drawn
            // solid and the rest hollow. For example, 3 digits fill pass_one to pass_three.
            if(numPassword.length()==5){
                findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                // While any digit is present, the manage key acts as delete; its empty-state label
                // is set in onTouch or in the branches above.
                numManage.setText("删除");
            }else if(numPassword.length()==4){
                findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                numManage.setText("删除");
            }else if(numPassword.length()==3){
                findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                numManage.setText("删除");
            }else if(numPassword.length()==2){
                findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                numManage.setText("删除");
            }else if(numPassword.length()==1){
                findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
                numManage.setText("删除");
            }else{
                findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
            }
        }
    }

    /**
     * Stops the back key from closing the lock screen; a qualifying press sends the user to the
     * home screen instead.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the first down event of a press counts, and only when ActivityManag.isFastClick
            // returns true for this activity.
            if (event.getAction() == KeyEvent.ACTION_DOWN //只监听按下，不监听放开
                    && event.getRepeatCount() == 0  //防止长按时一直响应
                    && ActivityManag.isFastClick(this)) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);

            }
            // Every back event returns here without calling super, so the default back handling
            // that would finish the activity never runs.
            return false;
        }
        // Keys other than back keep their normal dispatch.
        return super.dispatchKeyEvent(event);
    }
}
