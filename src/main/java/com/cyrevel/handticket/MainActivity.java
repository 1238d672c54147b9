/*
 * Plays three Lottie animations one after another as the launch screen, then routes the user. Each
 * animation's update listener starts the next one when its fraction reaches 1. The last listener
 * reads access_token from the "Userinfo" preferences that LoginActivity writes. If no token is
 * stored it opens LoginActivity, otherwise LockActivity.
 */
package com.cyrevel.handticket;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrevel.handticket.utils.ActivityManag;
import com.cyrevel.handticket.utils.StateUtils;

public class MainActivity extends Activity {

    /**
     * The views play in the order y, m, p. Each one is started from the final update of the
     * previous one.
     */
    private LottieAnimationView mobilo_y;
    private LottieAnimationView mobilo_m;
    private LottieAnimationView mobilo_p;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //全屏并且适配刘海屏幕
        StateUtils.setStatusBarColor(this,R.color.transparent);
        StateUtils.setLightStatusBar(this,false);
        StateUtils.hideNavigationBar(this);

        setContentView(R.layout.activity_main);

        mobilo_y = findViewById(R.id.mobilo_y);
        mobilo_m = findViewById(R.id.mobilo_m);
        mobilo_p = findViewById(R.id.mobilo_p);

    }

    @Override
    public void onStart() {
        super.onStart();
        //进行动画加载
        // Listeners from an earlier start are dropped, so each start chains the animations once.
        mobilo_y.removeAllUpdateListeners();
        mobilo_m.removeAllUpdateListeners();
        mobilo_p.removeAllUpdateListeners();
        // Progress is reset to 0 so that a restart plays from the first frame rather than from
        // where the last run stopped.
        mobilo_y.setProgress(0);
        mobilo_y.playAnimation();
        mobilo_y.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only an update with fraction exactly 1 advances the chain. cancelAnimation then
                // stops this view, so it does not fire the next step again.
                if (animation.getAnimatedFraction()==1){
                    mobilo_y.cancelAnimation();

                    mobilo_m.setProgress(0);
                    mobilo_m.playAnimation();
                    mobilo_m.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator mAnimator) {
                            if (mAnimator.getAnimatedFraction()==1){
                                mobilo_m.cancelAnimation();

                                mobilo_p.setProgress(0);
                                mobilo_p.playAnimation();
                                mobilo_p.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator pAnimator) {
                                        if (pAnimator.getAnimatedFraction()==1){
                                            mobilo_p.cancelAnimation();

                                            SharedPreferences sharedPreferences = getSharedPreferences("Userinfo", MODE_PRIVATE);
                                            // "undfind" is the default returned when no token was
                                            // ever stored, and it marks the user as not logged in.
                                            String access_token = sharedPreferences.getString("access_token","undfind");//读取令牌
                                            if (access_token.equals("undfind")){
                                                //判断是否快速点击
                                                if (ActivityManag.isFastClick(MainActivity.this)){
                                                    Intent intent=new Intent(MainActivity.this,LoginActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                            }else{
                                                if (ActivityManag.isFastClick(MainActivity.this)){
                                                    Intent intent=new Intent(MainActivity.this,LockActivity.class);
                                                    // The cometo extra tells LockActivity that it was
                                                    // opened from this launch screen.
                                                    intent.putExtra("cometo","mainactivity");//来源于哪里
                                                    startActivity(intent);
                                                    finish();
                                                }
                                            }

                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });



    }
}
