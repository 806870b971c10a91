/*
 * Paints a vertical theme-coloured gradient under three translucent sine-wave layers that scroll
 * continuously and, when tilt is enabled, shift with the accelerometer. Each layer is pre-rendered
 * as a one-period bitmap whenever the size changes and is tiled across the width while drawing. A
 * layer whose bitmap could not be built is drawn from a path instead. One ValueAnimator drives the
 * shared phase, and updateAnimation starts or stops it and the sensor listener whenever
 * attachment, visibility or the enabled flags change.
 */
package android.top.Ps2Games.ui;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.top.Ps2Games.R;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import app.core.ColorUtils;
import app.core.Interpolation;
import app.core.ThemeUtils;

public class WaveBackgroundView extends View implements SensorEventListener {
    /**
     * Parallel per-layer tables indexed 0 to 2: vertical position as a fraction of height,
     * amplitude in dp, wavelength as a fraction of width, phase multiplier (a negative value
     * scrolls the other way) and tilt sensitivity.
     */
    public static final float[] waveYFactors={.62f,.72f,.82f}, waveAmplitudes={16f,20f,26f}, waveLengthFactors={1.25f,.85f,.6f}, waveSpeeds={1f,-1f,2f}, tiltFactors={6f,12f,20f};
    public final float density; public final boolean lowEndDevice; public final Paint gradientPaint=new Paint(Paint.ANTI_ALIAS_FLAG), wavePaint=new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path wavePath=new Path(); public final int[] waveColors=new int[3]; public final Bitmap[] waveBitmaps=new Bitmap[3]; public final int[] bitmapOffsets=new int[3], bitmapWidths=new int[3];
    public final Paint bitmapPaint=new Paint(), fillPaint=new Paint(); public ValueAnimator animator; public SensorManager sensorManager;
    public final int surfaceColor, gradientTopColor; public float phase=0f, tiltX=0f, tiltY=0f;
    public boolean animationsEnabled=true, tiltEnabled=false, paused=false; public long startTime=0L;
    public WaveBackgroundView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        density=ctx.getResources().getDisplayMetrics().density;
        ActivityManager am=(ActivityManager)ctx.getSystemService(Context.ACTIVITY_SERVICE);
        // A low-RAM flag or a memory class of 128 MB or less coarsens the step of the path-based
        // fallback in onDraw.
        lowEndDevice=am!=null&&(am.isLowRamDevice()||am.getMemoryClass()<=128);
        wavePaint.setStyle(Paint.Style.FILL);
        Context c=getContext();
        int primary=ThemeUtils.resolveColor(c,R.attr.colorPrimary,0xFF1E88E5);
        int secondary=ThemeUtils.resolveColor(c,R.attr.colorSecondary,0xFF26A69A);
        int tertiary=ThemeUtils.resolveColor(c,R.attr.colorTertiary,secondary);
        surfaceColor=ThemeUtils.resolveColor(c,R.attr.colorSurface,0xFF101418);
        gradientTopColor=ColorUtils.blend(surfaceColor,.14f,primary);
        waveColors[0]=ColorUtils.withAlpha(tertiary,70); waveColors[1]=ColorUtils.withAlpha(secondary,80); waveColors[2]=ColorUtils.withAlpha(primary,95);
        // Before layout the size is zero, so these calls have no effect here; onSizeChanged
        // repeats them once a real size exists.
        updateGradient(); buildWaveBitmaps(); invalidate();
    }
    public void setFrameListener(NeonWaveBackgroundView.FrameListener l) {}
    /**
     * Turning tilt off zeroes the offsets so the waves settle back to their rest position. Turning
     * it on only registers the sensor once onAttachedToWindow has fetched the SensorManager.
     */
    public void setTiltEnabled(boolean enabled) { tiltEnabled=enabled; if(!enabled){tiltX=0f;tiltY=0f;if(sensorManager!=null)sensorManager.unregisterListener(this);} updateAnimation(); }
    // Pre-renders one wave period per layer so onDraw can tile bitmaps instead of building paths.
    public final void buildWaveBitmaps() {
        int w=getWidth(), h=getHeight(); for(int i=0;i<3;i++) waveBitmaps[i]=null; if(w<=0||h<=0) return;
        for(int i=0;i<3;i++) {
            // Widths outside 8..2048 px leave the slot null, which routes that layer to the path
            // fallback.
            try { float amp=waveAmplitudes[i]*density; int bw=Math.round(w*waveLengthFactors[i]); if(bw<8||bw>2048)continue;
            // The bitmap spans baseY +/- amp plus a pixel margin. For example, at density 2 and
            // h=1000, layer 0 has amp=32, baseY=620, top=587, bh=67 and local=33.
            float baseY=h*waveYFactors[i]; int top=Math.round(baseY-amp)-1, bh=(int)Math.ceil(amp*2f)+3;
            Bitmap b=Bitmap.createBitmap(bw,bh,Bitmap.Config.ARGB_8888); Canvas c=new Canvas(b); Paint p=new Paint(Paint.ANTI_ALIAS_FLAG); p.setStyle(Paint.Style.FILL); p.setColor(waveColors[i]);
            int seg=Math.max(16,bw/3); float local=baseY-top; Path path=new Path(); path.moveTo(0,bh);
            // The path starts at the bottom-left, traces exactly one sine period from 0 to 2*pi
            // across bw, then closes along the bottom, so the ends match when tiled.
            for(int x=0;x<=seg;x++){float px=x*bw/(float)seg;double a=x*2*Math.PI/seg;path.lineTo(px,local+(float)Math.sin(a)*amp);} path.lineTo(bw,bh); path.close(); c.drawPath(path,p); waveBitmaps[i]=b; bitmapOffsets[i]=top; bitmapWidths[i]=bw;
            } catch(Throwable ignored){waveBitmaps[i]=null;}
        }
    }
    public void setAnimated(boolean v) { paused=!v; updateAnimation(); invalidate(); }
    public final void updateAnimation() {
        // The animation runs only when every condition holds; any one failing cancels the animator
        // and unregisters the sensor.
        boolean run=animationsEnabled&&!paused&&isShown()&&getWindowVisibility()==VISIBLE;
        if(run){
            // The animator is created lazily and sweeps 0 to 2*pi linearly every 24 s, forever;
            // each update stores the phase and redraws.
            if(animator==null){animator=ValueAnimator.ofFloat(0f,(float)(2*Math.PI));animator.setDuration(24_000);animator.setInterpolator(new LinearInterpolator());animator.setRepeatCount(ValueAnimator.INFINITE);animator.addUpdateListener(anim->{phase=(float)anim.getAnimatedValue();invalidate();});} if(!animator.isStarted())animator.start();
            if(tiltEnabled&&sensorManager!=null){Sensor s=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);if(s!=null)sensorManager.registerListener(this,s,SensorManager.SENSOR_DELAY_UI);}
        } else {if(animator!=null)animator.cancel();if(sensorManager!=null)sensorManager.unregisterListener(this);}
    }
    @Override public final void onAttachedToWindow(){super.onAttachedToWindow();animationsEnabled=ValueAnimator.areAnimatorsEnabled();sensorManager=(SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);updateAnimation();}
    /**
     * The animator is dropped, not just cancelled, so a later attach builds a fresh one.
     */
    @Override public final void onDetachedFromWindow(){if(animator!=null){animator.cancel();animator=null;}if(sensorManager!=null)sensorManager.unregisterListener(this);super.onDetachedFromWindow();}
    @Override public final void onWindowVisibilityChanged(int v){super.onWindowVisibilityChanged(v);updateAnimation();}
    @Override public final void onVisibilityChanged(android.view.View changed,int v){super.onVisibilityChanged(changed,v);updateAnimation();}
    @Override public final void onSizeChanged(int w,int h,int oldw,int oldh){super.onSizeChanged(w,h,oldw,oldh);updateGradient();buildWaveBitmaps();}
    public final void updateGradient(){if(getHeight()<=0)return;gradientPaint.setShader(new LinearGradient(0,0,0,getHeight(),gradientTopColor,surfaceColor,Shader.TileMode.CLAMP));}
    /**
     * The gradient fills the whole view before the layers are drawn back to front in index order.
     */
    @Override public final void onDraw(Canvas c){int w=getWidth(),h=getHeight();if(w<=0||h<=0)return;c.drawRect(0,0,w,h,gradientPaint);float step=(lowEndDevice?20f:14f)*density;
        for(int i=0;i<3;i++){float amp=waveAmplitudes[i]*density,shift=tiltX*tiltFactors[i]*density*3f,ph=phase*waveSpeeds[i];
        // Bitmap offset example: with bw=500 and ph=pi the start is -250, so tiles land at -250,
        // 250, and so on. With ph=-pi the raw value is +250, and subtracting one cycle gives -250,
        // so the first tile always begins at or left of 0. The rectangle below each bitmap extends
        // the wave colour to the bottom edge.
        if(waveBitmaps[i]==null){float len=w*waveLengthFactors[i],baseY=h*waveYFactors[i];wavePath.reset();wavePath.moveTo(0,h);for(float x=0;x<=w+step;x+=step){float y=baseY+(float)Math.sin((x+shift)*2*Math.PI/len+ph)*amp+tiltY*tiltFactors[i]*density;if(x==0)wavePath.lineTo(0,y);else wavePath.lineTo(x,y);}wavePath.lineTo(w+step,h);wavePath.close();wavePaint.setColor(waveColors[i]);c.drawPath(wavePath,wavePaint);}else{int bw=bitmapWidths[i];float cyc=bw;float start=-(ph*cyc/(float)(2*Math.PI)+shift)%cyc;if(start>0)start-=cyc;int sx=Math.round(start),top=bitmapOffsets[i]+Math.round(tiltY*tiltFactors[i]*density);for(int x=sx;x<w;x+=bw)c.drawBitmap(waveBitmaps[i],x,top,bitmapPaint);fillPaint.setColor(waveColors[i]);c.drawRect(0,top+waveBitmaps[i].getHeight(),w,h,fillPaint);}}
    }
    /**
     * Axes are remapped to screen orientation from the display rotation. X is scaled by 1/6 and
     * clamped to [-1,1]. Y is offset by 5 first, so oy=8 maps to 0.5. Both are then passed through
     * Interpolation.smooth with factor .08. The new values only show on the next redraw, which
     * comes from the animator.
     */
    @Override public final void onSensorChanged(SensorEvent e){float ax=e.values[0],ay=e.values[1];int r=0;try{r=((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();}catch(Exception ignored){}float ox=ax,oy=ay;switch(r){case Surface.ROTATION_90:ox=ay;oy=ax;break;case Surface.ROTATION_180:oy=-ay;break;case Surface.ROTATION_270:ox=-ay;oy=-ax;break;default:ox=-ax;break;}ox=Math.max(-1f,Math.min(1f,ox/6f));oy=Math.max(-1f,Math.min(1f,(oy-5f)/6f));tiltX=Interpolation.smooth(ox,tiltX,.08f,tiltX);tiltY=Interpolation.smooth(oy,tiltY,.08f,tiltY);} 
    @Override public final void onAccuracyChanged(Sensor s,int a){}
}
