/*
 * Hosts ten mini games. It builds a two-column lobby of cards from parallel static arrays, and a
 * card tap creates the matching game view inside a full-screen container stacked over the lobby.
 * currentGame is the shared state: while a game is shown it is non-null and receives the
 * activity's resume and pause calls, and the back key or back button returns to the lobby.
 * Returning pauses and drops the game, then rebuilds the lobby so each card re-reads its best
 * score from the "bxq_game" preferences. Without an active trial the activity redirects to
 * DonateActivity.
 */
package com.selrodor.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.BaseGameView;
import unnamed.BirdLevelView;
import unnamed.CarrotDefenseView;
import unnamed.DoudizhuGameView;
import unnamed.GomokuView;
import unnamed.PlantWarView;
import unnamed.RacingView;
import unnamed.ShapeBitmaps;
import unnamed.SkiGameView;
import unnamed.SnakeView;
import unnamed.TempleRunView;
import unnamed.TetrisView;

public class GameActivity extends Activity {
    /**
     * The four arrays are parallel, so index i of each describes the same game. The lobby loops
     * over gameTitles.length and indexes the others by i, so a shorter array would throw. gameKeys
     * also picks the view in createGame and names the best-score preference.
     */
    public static final String[] gameTitles={"五子棋","斗地主","愤怒的小鸟","神庙逃亡","滑雪大冒险","极速赛车","植物大战僵尸","保卫萝卜","贪吃蛇","俄罗斯方块"};
    public static final String[] gameDescriptions={"15 路棋盘 · 人机/双人/联机","你当地主 · 两个电脑农民","拖弹弓 · 砸绿猪","三跑道 · 换道跳跃滑铲","下坡躲树 · 吃金币","四车道 · 躲前车","种植物 · 挡僵尸","建炮塔 · 守萝卜","穿墙不死 · 越吃越快","经典消行 · 越叠越快"};
    public static final String[] gameKeys={"gomoku","doudizhu","bird","temple","ski","racing","pvz","carrot","snake","tetris"};
    public static final int[] gameColors={0xFF26A69A,0xFFEF6C00,0xFFE53935,0xFF8D6E63,0xFF42A5F5,0xFFF9A825,0xFF7CB342,0xFFFB8C00,0xFF66BB6A,0xFF5C6BC0};
    /**
     * currentGame is null whenever the lobby is showing; onBackPressed and the lifecycle callbacks
     * use that to tell the two screens apart.
     */
    public BaseGameView currentGame;public FrameLayout gameContainer;public View lobbyView;public View backButton;
    /**
     * Without an active trial, the donate screen is started and the activity finishes before any
     * view is built. The theme is applied before buildContent, which reads MainActivity's color
     * fields.
     */
    @Override public void onCreate(Bundle b){super.onCreate(b);if(!DonateUtils.isTrialActive(this)){startActivity(new Intent(this,DonateActivity.class));finish();return;}MainActivity.applyTheme(this);
        // If building the layout throws, a plain text view showing the stack trace replaces the
        // crash.
        try{setContentView(buildContent());}catch(Throwable t){TextView e=new TextView(this);e.setText("游戏厅打开失败：\n"+Log.getStackTraceString(t));e.setTextColor(0xFFFFFFFF);e.setPadding(dp(20),dp(60),dp(20),dp(20));setContentView(e);}}
    @Override public void onResume(){super.onResume();if(currentGame!=null)currentGame.resume();}
    @Override public void onPause(){super.onPause();if(currentGame!=null)currentGame.pause();}
    /**
     * Back inside a game returns to the lobby; only from the lobby does it leave the activity.
     */
    @Override public void onBackPressed(){if(currentGame!=null){backToLobby();}else super.onBackPressed();}
    /**
     * Child order matters: lobby, then game container, then the 40dp back button at a 10dp/8dp
     * offset. The button is added last so it draws over the running game. The container and the
     * button both start hidden.
     */
    public View buildContent(){FrameLayout r=new FrameLayout(this);r.setBackgroundColor(MainActivity.colorBackground);lobbyView=buildLobby();r.addView(lobbyView,new FrameLayout.LayoutParams(-1,-1));gameContainer=new FrameLayout(this);gameContainer.setBackgroundColor(MainActivity.colorBackground);gameContainer.setVisibility(View.GONE);r.addView(gameContainer,new FrameLayout.LayoutParams(-1,-1));backButton=buildBackButton();backButton.setVisibility(View.GONE);FrameLayout.LayoutParams bp=new FrameLayout.LayoutParams(dp(40),dp(40));bp.leftMargin=dp(10);bp.topMargin=dp(8);r.addView(backButton,bp);return r;}
    /**
     * A 20dp corner radius on the 40dp square makes the button a circle; tapping it returns to the
     * lobby.
     */
    public View buildBackButton(){TextView v=new TextView(this);v.setText("←");v.setTextColor(0xFFFFFFFF);v.setTextSize(19f);v.setGravity(Gravity.CENTER);v.setBackground(roundedBackground(0x88000000,20));v.setOnClickListener(new GameBackClickListener(this));return v;}
    public View buildLobby(){LinearLayout root=new LinearLayout(this);root.setOrientation(LinearLayout.VERTICAL);root.setBackgroundColor(MainActivity.colorBackground);
        LinearLayout head=new LinearLayout(this);head.setOrientation(LinearLayout.HORIZONTAL);head.setGravity(Gravity.CENTER_VERTICAL);head.setPadding(dp(12),dp(10),dp(12),dp(6));
        // This header arrow leaves through GameExitClickListener, unlike the in-game back button,
        // which only returns to the lobby.
        TextView back=new TextView(this);back.setText("←");back.setTextColor(MainActivity.colorText);back.setTextSize(20f);back.setGravity(Gravity.CENTER);back.setPadding(dp(8),dp(6),dp(8),dp(6));back.setOnClickListener(new GameExitClickListener(this));head.addView(back);
        LinearLayout ts=new LinearLayout(this);ts.setOrientation(LinearLayout.VERTICAL);ts.setPadding(dp(6),0,0,0);
        TextView t1=new TextView(this);t1.setText("游戏厅");t1.setTextColor(MainActivity.colorText);t1.setTextSize(19f);t1.setTypeface(Typeface.DEFAULT_BOLD);ts.addView(t1);
        TextView t2=new TextView(this);t2.setText("十款小游戏 · 五子棋支持双人同屏与局域网联机");t2.setTextColor(MainActivity.colorTextSub);t2.setTextSize(10.5f);ts.addView(t2);head.addView(ts);root.addView(head);
        ScrollView sv=new ScrollView(this);sv.setVerticalScrollBarEnabled(false);
        LinearLayout grid=new LinearLayout(this);grid.setOrientation(LinearLayout.VERTICAL);grid.setPadding(dp(8),dp(4),dp(8),dp(20));
        // Cards are laid out two per row with equal weight. When the count is odd, the last row
        // gets an empty weighted View so the lone card keeps half width. With ten games, i runs 0,
        // 2, 4, 6, 8, giving five full rows.
        for(int i=0;i<gameTitles.length;i+=2){LinearLayout row=new LinearLayout(this);row.setOrientation(LinearLayout.HORIZONTAL);row.addView(buildGameCard(i),new LinearLayout.LayoutParams(0,-2,1f));if(i+1<gameTitles.length)row.addView(buildGameCard(i+1),new LinearLayout.LayoutParams(0,-2,1f));else row.addView(new View(this),new LinearLayout.LayoutParams(0,-2,1f));LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1,-2);lp.topMargin=dp(7);grid.addView(row,lp);}
        // Height 0 with weight 1 lets the scroll view take all the space under the header.
        sv.addView(grid);root.addView(sv,new LinearLayout.LayoutParams(-1,0,1f));return root;}
    public View buildGameCard(int i){LinearLayout card=new LinearLayout(this);card.setOrientation(LinearLayout.VERTICAL);card.setPadding(dp(12),dp(12),dp(12),dp(11));card.setBackground(roundedBackground(MainActivity.colorCard,16));card.setClickable(true);
        LinearLayout top=new LinearLayout(this);top.setOrientation(LinearLayout.HORIZONTAL);top.setGravity(Gravity.CENTER_VERTICAL);
        // The colored circle is drawn at 76dp and shown in a 38dp frame, so it is scaled down by
        // half.
        FrameLayout iconFrame=new FrameLayout(this);ImageView iv=new ImageView(this);Bitmap bmp=ShapeBitmaps.createCircleBitmap(gameColors[i],dp(76));iv.setImageBitmap(bmp);iconFrame.addView(iv,new FrameLayout.LayoutParams(dp(38),dp(38)));
        // The first character of the title is drawn, centered and shadowed, over the circle as the
        // icon letter.
        TextView letter=new TextView(this);letter.setText(gameTitles[i].substring(0,1));letter.setTextColor(0xFFFFFFFF);letter.setTextSize(16f);letter.setTypeface(Typeface.DEFAULT_BOLD);letter.setGravity(Gravity.CENTER);letter.setShadowLayer(dp(3),0,dp(1),0x99000000);iconFrame.addView(letter,new FrameLayout.LayoutParams(-1,-1));top.addView(iconFrame,new LinearLayout.LayoutParams(dp(38),dp(38)));
        TextView t=new TextView(this);t.setText(gameTitles[i]);t.setTextColor(MainActivity.colorText);t.setTextSize(14f);t.setTypeface(Typeface.DEFAULT_BOLD);LinearLayout.LayoutParams tlp=new LinearLayout.LayoutParams(0,-2,1f);tlp.leftMargin=dp(9);top.addView(t,tlp);card.addView(top);
        TextView d=new TextView(this);d.setText(gameDescriptions[i]);d.setTextColor(MainActivity.colorTextSub);d.setTextSize(10.5f);d.setLineSpacing(dp(1),1.0f);LinearLayout.LayoutParams dlp=new LinearLayout.LayoutParams(-1,-2);dlp.topMargin=dp(8);card.addView(d,dlp);
        int best=getBestScore(gameKeys[i]);
        // A best score of 0 counts as never played, so the card shows the grey placeholder instead
        // of the pink score line.
        TextView bt=new TextView(this);bt.setText(best>0?"最高 "+best+" 分":"还没玩过");bt.setTextColor(best>0?0xFFFB7299:0xFF6F7581);bt.setTextSize(10f);LinearLayout.LayoutParams btl=new LinearLayout.LayoutParams(-1,-2);btl.topMargin=dp(6);card.addView(bt,btl);
        // Each card's listener carries its array index, which is what identifies the game to
        // start.
        card.setOnClickListener(new GameSelectListener(this,i));LinearLayout.LayoutParams cp=new LinearLayout.LayoutParams(-1,-2);cp.leftMargin=dp(4);cp.rightMargin=dp(4);card.setLayoutParams(cp);return card;}
    /**
     * The steps run in order: create the view, replace any previous container content, show the
     * container, hide the lobby, show the back button, then request focus so key input reaches the
     * game. Any failure shows a short toast, and the lobby stays visible if the failure came
     * before the visibility changes.
     */
    public void startGame(int idx){try{currentGame=createGame(idx);gameContainer.removeAllViews();gameContainer.addView(currentGame,new FrameLayout.LayoutParams(-1,-1));gameContainer.setVisibility(View.VISIBLE);lobbyView.setVisibility(View.GONE);backButton.setVisibility(View.VISIBLE);currentGame.requestFocus();}catch(Throwable t){Toast.makeText(this,"启动游戏失败："+t.getMessage(),Toast.LENGTH_SHORT).show();}}
    public BaseGameView createGame(int i){
        // Unknown keys fall back to SnakeView, so a key added to gameKeys without a case here
        // silently opens snake.
        switch(gameKeys[i]){
            case "gomoku": return new GomokuView(this);
            case "doudizhu": return new DoudizhuGameView(this);
            case "bird": return new BirdLevelView(this);
            case "temple": return new TempleRunView(this);
            case "ski": return new SkiGameView(this);
            case "racing": return new RacingView(this);
            case "pvz": return new PlantWarView(this);
            case "carrot": return new CarrotDefenseView(this);
            case "snake": return new SnakeView(this);
            case "tetris": return new TetrisView(this);
            default: return new SnakeView(this);
        }
    }
    // The lobby is rebuilt so that the cards show the latest best scores
    public void backToLobby(){if(currentGame!=null){try{currentGame.pause();}catch(Throwable ignored){}currentGame=null;}gameContainer.removeAllViews();gameContainer.setVisibility(View.GONE);backButton.setVisibility(View.GONE);ViewParent p=gameContainer.getParent();if(!(p instanceof FrameLayout))return;FrameLayout r=(FrameLayout)p;int idx=r.indexOfChild(lobbyView);r.removeView(lobbyView);lobbyView=buildLobby();r.addView(lobbyView,idx,new FrameLayout.LayoutParams(-1,-1));lobbyView.setVisibility(View.VISIBLE);}
    /**
     * Reads the int "best_"+key from the private "bxq_game" preferences. A missing entry or any
     * exception gives 0, which the card shows as never played.
     */
    public int getBestScore(String key){try{return getSharedPreferences("bxq_game",MODE_PRIVATE).getInt("best_"+key,0);}catch(Throwable t){return 0;}}
    /**
     * The radius is in dp and is scaled by display density; for example, 16 becomes 48 pixels at
     * density 3.
     */
    public GradientDrawable roundedBackground(int color,float radius){GradientDrawable d=new GradientDrawable();d.setColor(color);d.setCornerRadius(radius*getResources().getDisplayMetrics().density);return d;}
    /**
     * Converts dp to pixels, rounding to nearest: at density 2.75, dp(10) is 27.5 plus 0.5,
     * truncated to 28.
     */
    public int dp(float v){return(int)(v*getResources().getDisplayMetrics().density+.5f);}
}
