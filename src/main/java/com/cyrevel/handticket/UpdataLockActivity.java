/*
 * Runs a three-stage flow for changing the six-digit startup password stored in the "Userinfo"
 * shared preferences under "StartupPass". onTouch turns each key release into a change to the
 * shared numPassword buffer and then calls getinto. getinto redraws the six dot indicators and,
 * once six digits are in, checks them against the current stage. The stage field moves from 0
 * (verify the old password) to 1 (choose a new one) to 2 (repeat it), and lodPass carries the
 * stage-1 entry into stage 2. Only a matching repeat writes the new value and closes the activity;
 * on an empty buffer the manage key steps back a stage, or closes the screen in stage 0.
 */
package com.cyrevel.handticket;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrevel.handticket.utils.StateUtils;
import com.cyrevel.handticket.utils.ToastUtil;

/**
 * The activity is its own touch listener, so a single onTouch handles the ten digit keys and the
 * manage key.
 */
public class UpdataLockActivity extends Activity implements View.OnTouchListener {
    /**
     * Opened in onCreate; getinto reads the stored password from it in stages 0 and 1 and writes
     * the new one in stage 2.
     */
    SharedPreferences preferences = null;
    /**
     * Digits typed in the current stage, never more than six before getinto handles them; it is
     * cleared whenever a full entry is rejected or moves on to the next stage.
     */
    private String numPassword ="";
    /**
     * Manage key; its label shows what the next press does: 取消 closes, 返回 goes back a stage, 删除
     * deletes the last digit.
     */
    private TextView numManage;
    /**
     * First new password accepted in stage 1; the repeat typed in stage 2 must equal it before
     * anything is saved.
     */
    private String lodPass="";
    /**
     * Prompt line; it is white for normal prompts and uses the toast_error color after a failed
     * check.
     */
    private TextView startTips;
    int stage = 0;//0表示输入旧密码1表示输入新密码，2表示再次输入新密码
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateUtils.setStatusBarColor(UpdataLockActivity.this,R.color.transparent);//改变了状态栏的背景色
        StateUtils.setLightStatusBar(UpdataLockActivity.this,false);//改变了状态栏字体颜色
        StateUtils.hideNavigationBar(this);
        setContentView(R.layout.activity_updata_lock);
        // Bottom-to-top gradient between two blues, used as the header background.
        GradientDrawable gradientDrawable = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] {Color.parseColor("#3B95C5"), Color.parseColor("#43ABE2")});
        findViewById(R.id.subject).setBackground(gradientDrawable);
        preferences = getSharedPreferences("Userinfo", MODE_PRIVATE);
        // Starts with an empty buffer so stage 0 begins with no dots filled.
        numPassword = "";
        // Every key routes to onTouch; the manage key is also kept in numManage so it can be
        // relabeled.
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
        numManage = findViewById(R.id.num_manage);
        startTips = findViewById(R.id.start_tips);
        // Prompt for stage 0, matching the initial value of stage.
        startTips.setText("请输入旧的启动密码");
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only a release commits a key press; any other action, such as down, move or cancel, just
        // paints the key as pressed.
        if(motionEvent.getAction() == MotionEvent.ACTION_UP){
            // Restores the unpressed look as soon as the finger lifts, before the key is handled.
            view.setBackground(getResources().getDrawable(R.drawable.bg_hollow_circle));
            switch (view.getId()){
                case R.id.num_one:
                    // Each digit is appended to the end. For example, typing 1, 2, 3 gives "123";
                    // getinto then fills the first three dots and labels the manage key 删除.
                    numPassword = numPassword+"1";
                    break;
                case R.id.num_two:
                    numPassword = numPassword+"2";
                    break;
                case R.id.num_three:
                    numPassword = numPassword+"3";
                    break;
                case R.id.num_four:
                    numPassword = numPassword+"4";
                    break;
                case R.id.num_five:
                    numPassword = numPassword+"5";
                    break;
                case R.id.num_six:
                    numPassword = numPassword+"6";
                    break;
                case R.id.num_seven:
                    numPassword = numPassword+"7";
                    break;
                case R.id.num_eight:
                    numPassword = numPassword+"8";
                    break;
                case R.id.num_nine:
                    numPassword = numPassword+"9";
                    break;
                case R.id.num_zero:
                    numPassword = numPassword+"0";
                    break;
                case R.id.num_manage:
                    // While the buffer has digits, the manage key works as backspace in every
                    // stage; on an empty buffer its action depends on the stage.
                    if(stage==0){
                        if(numPassword.length()>0){
                            numPassword = numPassword.substring(0,numPassword.length()-1);
                            // After the last digit is deleted, the relabel shows that the next
                            // press closes the screen.
                            if(numPassword.length()==0){
                                numManage.setText("取消");
                            }
                        }else {
                            // Empty buffer in stage 0: leave without saving anything.
                            finish();
                        }
                    }else if(stage == 1){
                        if(numPassword.length()>0){
                            numPassword = numPassword.substring(0,numPassword.length()-1);
                            if(numPassword.length()==0){
                                numManage.setText("返回");
                            }
                        }else {
                            // Empty buffer in stage 1: go back to verifying the old password,
                            // which must be entered again to reach stage 1.
                            startTips.setText("请输入旧的启动密码");
                            stage=0;
                            numManage.setText("取消");
                        }
                    }else {
                        if(numPassword.length()>0){
                            numPassword = numPassword.substring(0,numPassword.length()-1);
                            if(numPassword.length()==0){
                                numManage.setText("返回");
                            }
                        }else {
                            // Empty buffer in stage 2: go back to choosing a new password; lodPass
                            // stays as it is until the next accepted stage-1 entry replaces it.
                            stage=1;
                            startTips.setText("请输入新的启动密码");
                        }
                    }
                    break;
            }
            // Runs after every release, including manage-key presses, so the dots and any
            // six-digit check always match the current buffer.
            getinto();
            // Returning false leaves the release unconsumed.
            return false;

        }else {
            // Returning true for the down event is what makes Android deliver the later release to
            // this view.
            view.setBackground(getResources().getDrawable(R.drawable.bg_solid_circle));
            return true;
        }

    }
    /**
     * Checks a complete six-digit entry against the current stage; for shorter entries it redraws
     * the dot row so the first N dots are solid for N typed digits. Every branch that handles a
     * full entry, except a successful save, clears the buffer and hollows all six dots, so the
     * next attempt starts empty.
     */
    private void getinto(){
        if(numPassword.length()==6){
            if(stage==0){//输入旧密码阶段
                String oldPass = preferences.getString("StartupPass","defaultPass");
                // A match with the stored password unlocks stage 1 and switches the prompt back to
                // white.
                if(oldPass.equals(numPassword)){
                    stage = 1;
                    numPassword="";
                    startTips.setText("请输入新的启动密码");
                    startTips.setTextColor(getResources().getColor(R.color.white));
                    findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    numManage.setText("返回");
                }else{
                    // Wrong old password: clear the buffer and stay in stage 0, showing the prompt
                    // in the error color.
                    numPassword="";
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
            }else if(stage==1){//输入新密码阶段
                // The stored password is read again so a new password equal to it is refused. For
                // example, with 123456 stored, entering 123456 clears the buffer and keeps stage
                // 1.
                String oldPass = preferences.getString("StartupPass","defaultPass");
                if(oldPass.equals(numPassword)){
                    numPassword="";
                    startTips.setText("新密码不能与旧密码相同");
                    startTips.setTextColor(getResources().getColor(R.color.toast_error));
                    findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    numManage.setText("返回");
                }else {
                    // The accepted entry is kept in lodPass and the buffer is cleared for the
                    // repeat.
                    stage = 2;
                    lodPass = numPassword;
                    numPassword="";
                    startTips.setText("请重复新的启动密码");
                    startTips.setTextColor(getResources().getColor(R.color.white));
                    findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    numManage.setText("返回");
                }
            }else{//确定密码
                // For example, a stage-1 entry of 654321 followed by a repeat of 654321 saves the
                // password. A repeat of 654320 clears the buffer and asks again, staying in stage
                // 2 with lodPass unchanged.
                if(lodPass.equals(numPassword)){
                    startTips.setText("启动密码修改成功");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("StartupPass",numPassword);
                    // commit writes synchronously, so the new value is stored before the activity
                    // closes.
                    editor.commit();
                    finish();
                    // finish only requests closing, so this toast still runs afterwards.
                    ToastUtil.showToast(UpdataLockActivity.this,"启动密码修改成功",1500,"adopt");
                }else{
                    numPassword="";
                    startTips.setText("重复密码不正确请重新输入");
                    startTips.setTextColor(getResources().getColor(R.color.toast_error));
                    findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
                    numManage.setText("返回");
                }
            }
        }else if(numPassword.length()==5){
            findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
            findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
            findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
            findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
            findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
            findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_solid));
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
        }else {
            findViewById(R.id.pass_six).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
            findViewById(R.id.pass_five).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
            findViewById(R.id.pass_four).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
            findViewById(R.id.pass_three).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
            findViewById(R.id.pass_two).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
            findViewById(R.id.pass_one).setBackground(getResources().getDrawable(R.drawable.bg_pass_hollow));
        }
    }

}
