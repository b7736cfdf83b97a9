/*
 * Runs a top-down dodging game drawn on a canvas. onScoreUpdate advances the simulation by dt
 * milliseconds, onGameTouch records the finger position, drawGame paints the current state, and
 * resetGame restores the starting values. Touch input only sets targetX. Each update eases playerX
 * toward it, scrolls obstacles down at the current speed, spawns new ones according to the
 * distance scrolled, and ends the game on a collision. All state lives in shared public fields
 * that updating writes and drawing reads, and playerY and the snowflakes get their positions only
 * in resetGame.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

public class SkiGameView extends BaseGameView {
    /**
     * Obstacles are removed by index while the update loop iterates over them, so that loop walks
     * this list from the end.
     */
    public final ArrayList<Obstacle> obstacles=new ArrayList<>(); public final Random random=new Random();
    /**
     * speed is in units per second, spawnAccumulator is the scroll distance since the last spawn,
     * and hitTimer counts down in milliseconds after a crash.
     */
    public float playerX, playerY, speed=260f, spawnAccumulator, distance, elapsedTime, hitTimer, targetX; public int bonus;
    /**
     * Holds packed x,y pairs: even indices are x and odd indices are y, so 60 floats give 30
     * flakes.
     */
    public boolean touching; public final float[] snowflakes=new float[60];
    public SkiGameView(Context c){super(c);keySuffix="ski";label="滑雪大冒险";}
    /**
     * Speed is 260 plus 0.35 per unit of distance, capped at 760 once distance passes about 1429.
     * The player closes min(1, 12·s) of the gap to targetX each step, for example 0.192 of it at
     * dt = 16 ms, and snaps there when dt is 84 ms or more. The spawn gap shrinks from dp(150) by
     * 0.006 per unit down to dp(105), and the while loop can spawn several obstacles after one
     * long step. Coins within dp(26) are collected and removed. Other types collide at dp(17) or
     * dp(14) plus the player's dp(10); a collision sets hitTimer, calls endGame and returns at
     * once.
     */
    @Override public void onScoreUpdate(int dt){float s=dt/1000f; speed=Math.min(760f,260f+distance*0.35f); distance+=speed*s; score=(int)(distance/10f)+bonus; elapsedTime+=s; if(hitTimer>0)hitTimer-=dt; playerX+= (targetX-playerX)*Math.min(1,12f*s); playerX=Math.max(dp(26),Math.min(viewWidth-dp(26),playerX)); spawnAccumulator+=speed*s; float spawnEvery=Math.max(dp(105),dp(150)-distance*0.006f); while(spawnAccumulator>spawnEvery){spawnAccumulator-=spawnEvery; spawnObstacle();} for(int i=obstacles.size()-1;i>=0;i--){Obstacle o=obstacles.get(i); o.y+=speed*s; if(o.y>viewHeight+dp(60)){obstacles.remove(i);continue;} float dx=o.x-playerX, dy=o.y-playerY; if(o.type==2){if(!o.scored&&dx*dx+dy*dy<dp(26)*dp(26)){o.scored=true;bonus+=10;score+=10;obstacles.remove(i);}continue;} float hr=dp(o.type==0?17:14), pr=dp(10); if(dx*dx+dy*dy<(hr+pr)*(hr+pr)){hitTimer=260;endGame();return;}}}
    /**
     * MOVE events change targetX only between DOWN and UP or CANCEL, and every action returns
     * true.
     */
    @Override public boolean onGameTouch(MotionEvent e){switch(e.getActionMasked()){case MotionEvent.ACTION_DOWN:touching=true;targetX=e.getX();break; case MotionEvent.ACTION_MOVE:if(touching)targetX=e.getX();break; case MotionEvent.ACTION_UP: case MotionEvent.ACTION_CANCEL:touching=false;break; default:break;} return true;}
    // type 2 spawns a column of three coins; other types are nudged sideways away from a nearby fresh obstacle
    public void spawnObstacle(){int r=random.nextInt(100); int type=r<24?2:(random.nextInt(100)<72?0:1); float x=dp(30)+random.nextFloat()*(viewWidth-dp(60)); if(type==2){for(int i=0;i<3;i++)obstacles.add(new Obstacle(x,-dp(40)-i*dp(30),2));return;} for(Obstacle o:obstacles) if(Math.abs(o.y-(-dp(30)))<dp(40)&&Math.abs(o.x-x)<dp(70)) x=Math.max(dp(30),Math.min(viewWidth-dp(30),x+(x<viewWidth/2f?dp(80):-dp(80)))); obstacles.add(new Obstacle(x,-dp(40),type));}
    /**
     * While hitTimer is positive, the scene shakes by a random horizontal offset of up to dp(4)
     * either way. The save, translate and restore calls keep the distance text and the toast
     * still. Track stripes follow playerX and scroll by distance·0.6 modulo dp(120). Snowflakes
     * move a fixed speed·0.35·0.016 per draw call, not per elapsed time, and wrap to the top at a
     * new random x. During a hit the body is drawn dp(20) tall instead of dp(40), which lowers the
     * head and hat with it.
     */
    @Override public void drawGame(Canvas c){float shake=hitTimer>0?(float)(Math.random()-0.5)*dp(8):0; c.save(); c.translate(shake,0); fillPaint.setShader(new LinearGradient(0,0,0,viewHeight,0xFFE8F1F8,0xFFC7DAEA,Shader.TileMode.CLAMP)); c.drawRect(0,0,viewWidth,viewHeight,fillPaint); fillPaint.setShader(null); strokePaint.setStrokeWidth(dp(14)); strokePaint.setColor(0x33A8C4DC); float lane=dp(120),off=(float)(distance*0.6%lane); for(float y=-lane+off;y<viewHeight;y+=lane){c.drawLine(playerX-dp(9),y,playerX-dp(9),y+dp(60),strokePaint);c.drawLine(playerX+dp(9),y,playerX+dp(9),y+dp(60),strokePaint);} fillPaint.setColor(0x66FFFFFF); for(int i=0;i<snowflakes.length;i+=2){snowflakes[i+1]+=speed*0.35f*0.016f; if(snowflakes[i+1]>viewHeight){snowflakes[i+1]=-dp(10);snowflakes[i]=random.nextFloat()*viewWidth;} c.drawCircle(snowflakes[i],snowflakes[i+1],dp(1.6f),fillPaint);} for(Obstacle o:obstacles){if(o.type==2){fillPaint.setColor(0x55FFC107); c.drawCircle(o.x,o.y,dp(13),fillPaint); fillPaint.setColor(0xFFFFC107); c.drawCircle(o.x,o.y,dp(8),fillPaint); fillPaint.setColor(0xFFFFF8E1); c.drawCircle(o.x-dp(2.5f),o.y-dp(2.5f),dp(2.8f),fillPaint);} else if(o.type==0){fillPaint.setColor(0x22000000); c.drawOval(o.x-dp(14),o.y-dp(4),o.x+dp(16),o.y+dp(12),fillPaint); fillPaint.setColor(0xFF6D4C41); c.drawRect(o.x-dp(3),o.y-dp(6),o.x+dp(3),o.y+dp(6),fillPaint); for(int i=0;i<3;i++){float w=dp(17)-i*dp(4),y=o.y-dp(44)+i*dp(13);Path p=new Path();p.moveTo(o.x,y);p.lineTo(o.x+w,y+dp(22));p.lineTo(o.x-w,y+dp(22));p.close();fillPaint.setColor(i==0?0xFF2E7D32:i==1?0xFF388E3C:0xFF43A047);c.drawPath(p,fillPaint);}} else {fillPaint.setColor(0x22000000); c.drawOval(o.x-dp(12),o.y-dp(4),o.x+dp(14),o.y+dp(10),fillPaint); fillPaint.setColor(0xFF8D99A6); c.drawCircle(o.x,o.y,dp(12),fillPaint); fillPaint.setColor(0xFFB0BCC8); c.drawCircle(o.x-dp(3),o.y-dp(3),dp(6),fillPaint);}} float ph=hitTimer>0?dp(20):dp(40); fillPaint.setColor(0x33000000); c.drawOval(playerX-dp(16),playerY+dp(4),playerX+dp(16),playerY+dp(14),fillPaint); drawRoundRect(c,playerX-dp(13),playerY-dp(2),playerX+dp(13),playerY+dp(5),0xFFFB7299,dp(3)); ShapeBitmaps.drawBitmapCentered(c,ShapeBitmaps.createRoundRectBitmap(0xFF1E88E5,dp(18),(int)Math.max(6,ph)),playerX,playerY-ph/2,dp(18),ph); fillPaint.setColor(0xFFF5CBA7); c.drawCircle(playerX,playerY-ph-dp(2),dp(7.5f),fillPaint); fillPaint.setColor(0xFFE53935); rectBounds.set(playerX-dp(8.5f),playerY-ph-dp(12),playerX+dp(8.5f),playerY-ph-dp(3)); c.drawRoundRect(rectBounds,dp(3),dp(3),fillPaint); strokePaint.setStrokeWidth(dp(2)); strokePaint.setColor(0xFF546E7A); c.drawLine(playerX-dp(10),playerY-dp(4),playerX-dp(20),playerY+dp(10),strokePaint); c.drawLine(playerX+dp(10),playerY-dp(4),playerX+dp(20),playerY+dp(10),strokePaint); c.restore(); drawText(c,"距离 "+(int)distance+" m",dp(58),dp(32),12,0xFF33414F,Paint.Align.LEFT); drawToast(c,"拖动手指左右闪避 · 吃金币");}
    /**
     * playerY is fixed at 74% of the view height. targetX is set equal to playerX so the player
     * does not drift at the start.
     */
    @Override public void resetGame(){obstacles.clear(); playerX=viewWidth/2f; playerY=viewHeight*0.74f; speed=260f; spawnAccumulator=0; distance=0; score=0; bonus=0; touching=false; elapsedTime=0; hitTimer=0; targetX=playerX; for(int i=0;i<snowflakes.length;i+=2){snowflakes[i]=random.nextFloat()*viewWidth; snowflakes[i+1]=random.nextFloat()*viewHeight;}}
}
