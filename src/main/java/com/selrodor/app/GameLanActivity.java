/*
 * Lobby for LAN gomoku. On create it starts a discovery GameNetManager whose listener feeds found
 * rooms into addRoomEntry, deduplicated by address. The user either hosts, using startHost with
 * the device model as the name and playing black, or joins a discovered or manually typed address
 * and plays white. A successful host or join stores the new manager and the color flag in
 * GomokuView's static pending fields and finishes; a failure shows a toast and keeps the screen
 * open. The discovery manager is closed in onDestroy.
 */
package com.selrodor.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import unnamed.GomokuView;

public class GameLanActivity extends Activity {
    /**
     * Holds only the discovery manager; managers made for hosting or joining are handed to
     * GomokuView and are not closed here.
     */
    public GameNetManager room;

    public LinearLayout roomList;

    public TextView statusText;

    /**
     * Parallel to seenNames; the address is the key that keeps a room from being listed twice.
     */
    public final List<String> seenAddresses = new ArrayList<>();

    public final List<String> seenNames = new ArrayList<>();

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);MainActivity.applyTheme(this);
        LinearLayout root=new LinearLayout(this);root.setOrientation(LinearLayout.VERTICAL);root.setBackgroundColor(MainActivity.colorBackground);root.setPadding(dp(16),dp(16),dp(16),dp(16));
        root.addView(createLabel("五子棋 · 局域网对战",MainActivity.colorText,20,true));
        statusText=createLabel("两台设备连同一 WiFi 即可对战，无需服务器 / 流量",MainActivity.colorTextSub,12,false);statusText.setPadding(0,dp(6),0,dp(12));root.addView(statusText);
        Button create=new Button(this);create.setText("创建房间（本机执黑，等待对手）");create.setTextColor(0xFFFFFFFF);create.setTextSize(14f);create.setBackground(roundedBackground(0xFFFB7299,10));create.setOnClickListener(new GameLanListener(this));
        root.addView(create,new LinearLayout.LayoutParams(-1,dp(46)));
        TextView t2=createLabel("或 加入下面发现的房间：",MainActivity.colorTextSub,12,false);t2.setPadding(0,dp(16),0,dp(6));root.addView(t2);
        // The room list sits in a scroll view that gets all remaining height between the create
        // button and the manual button.
        roomList=new LinearLayout(this);roomList.setOrientation(LinearLayout.VERTICAL);ScrollView sv=new ScrollView(this);sv.addView(roomList);root.addView(sv,new LinearLayout.LayoutParams(-1,0,1f));
        Button manual=new Button(this);manual.setText("手动输入对方 IP 加入");manual.setTextColor(MainActivity.colorText);manual.setTextSize(13f);manual.setBackground(roundedBackground(MainActivity.colorCard,10));manual.setOnClickListener(new GameLanClickListener(this));
        root.addView(manual,new LinearLayout.LayoutParams(-1,dp(42)));
        // Discovery starts only after roomList exists, since discovered rooms are added to it.
        setContentView(root);startDiscovery();}
    /**
     * The discovery manager is closed and cleared before the activity is torn down.
     */
    @Override public void onDestroy(){if(room!=null){room.close();room=null;}super.onDestroy();}
    public void startDiscovery(){room=new GameNetManager(new LanListener(this));room.startDiscovery();}
    /**
     * A repeated address is ignored, so the first name announced for it stays.
     */
    public void addRoomEntry(String addr,String name){if(seenAddresses.contains(addr))return;seenAddresses.add(addr);seenNames.add(name);
        // The second setPadding call overrides the first, so entries end up with 12dp sides and
        // 14dp top and bottom.
        TextView item=createLabel("🟢 "+name+"  ·  "+addr,MainActivity.colorText,14,false);item.setPadding(dp(12),dp(12),dp(12),dp(12));item.setBackground(roundedBackground(MainActivity.colorCard,10));item.setPadding(dp(12),dp(14),dp(12),dp(14));
        item.setOnClickListener(new GameLanItemClickListener(this,addr));LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(-1,-2);lp.bottomMargin=dp(8);roomList.addView(item,lp);}
    /**
     * If startHost fails, the activity stays open for another try; on success this side is marked
     * to play black and the screen closes.
     */
    public void createRoom(){GameNetManager mgr=new GameNetManager(createConnection(true));if(!mgr.startHost(android.os.Build.MODEL)){Toast.makeText(this,"创建失败，请确认已开启 WiFi",Toast.LENGTH_SHORT).show();return;}GomokuView.pendingOpponent=mgr;GomokuView.pendingFirstIsBlack=true;Toast.makeText(this,"房间已创建，等待对手加入…",Toast.LENGTH_SHORT).show();finish();}
    /**
     * Joining mirrors hosting but marks this side as white; connectTo runs on a thread of its own,
     * since a socket may not connect on the main thread, and if it returns false, the screen stays
     * open.
     */
    public void joinRoom(String address){GameNetManager mgr=new GameNetManager(createConnection(false));new Thread(()->{boolean ok=mgr.connectTo(address);runOnUiThread(()->{if(!ok){Toast.makeText(this,"连接失败，请检查 IP 与网络",Toast.LENGTH_SHORT).show();return;}GomokuView.pendingOpponent=mgr;GomokuView.pendingFirstIsBlack=false;Toast.makeText(this,"已连接，你执白",Toast.LENGTH_SHORT).show();finish();});},"gamenet-join").start();}
    /**
     * The confirm listener is given the EditText holding the typed address; cancel just dismisses
     * the dialog.
     */
    public void promptHostAddress(){EditText input=new EditText(this);input.setHint("例如 192.168.1.23");input.setTextColor(MainActivity.colorText);input.setSingleLine(true);new AlertDialog.Builder(this).setTitle("输入主机 IP").setView(input).setPositiveButton("连接",new InputConfirmListener(this,input)).setNegativeButton("取消",null).show();}
    public GameNetListener createConnection(boolean host){return new GomokuPeerListener(this);}
    public TextView createLabel(String text,int color,float size,boolean bold){TextView t=new TextView(this);t.setText(text);t.setTextColor(color);t.setTextSize(size);if(bold)t.setTypeface(Typeface.DEFAULT_BOLD);return t;}
    public GradientDrawable roundedBackground(int color,float radius){GradientDrawable d=new GradientDrawable();d.setColor(color);d.setCornerRadius(radius*getResources().getDisplayMetrics().density);return d;}
    public int dp(float v){return(int)(v*getResources().getDisplayMetrics().density+.5f);}
}
