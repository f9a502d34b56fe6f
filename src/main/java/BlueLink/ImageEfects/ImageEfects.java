/*
 * Plays a scripted animation of one image on a full-screen canvas, then hands the display back to
 * retscr. The constructor parses one job per line of settings. The first paint loads and scales
 * the image, builds the off-screen buffer and starts the thread. run executes jobs in order, each
 * drawing frames into agr and calling repaint, while paint copies the buffer to the screen. A key
 * or pointer press sets keyinp, which cuts waits and frame loops short.
 */
package BlueLink.ImageEfects;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageEfects extends Canvas implements Runnable{
	/**
	 * Graphics of the off-screen image scrimg, where effects draw; it stays null until the first
	 * paint.
	 */
	Graphics agr; 
	  Image  movimg;
	  Thread thread;
	  int midno=0;
	  boolean running=false;
	  int hgt=320; 
	  int wth=240;
	  Vector jobs=new Vector();
	  Image ttimg=null;
	  String movimgadr="";
	 /**
	  * Nothing clears this flag, so one press shortens every remaining wait and frame loop.
	  */
	 public boolean keyinp=false;
	Image scrimg=null;
	Display disp;
	Displayable retscr;
	/**
	 * The target area; tw and th are also the ranges that coded job values resolve against.
	 */
	int tx;
	int ty;
	int tw;
	int th;
	Image bckimg;
	
	public ImageEfects(int vx,int vy,int vw,int vh,String vseting,Image vbckimg,String vmovimgadr,Display vdisp,Displayable vretscr)
	{
		
	disp=vdisp;
	setFullScreenMode(true);
	wth=getWidth();
	hgt=getHeight();
	retscr=vretscr;
	tx=vx;
	ty=vy;
	tw=vw;
	th=vh;
	 // tw and th must already be set here, because Jobs resolves its codes against them.
	 String[] jobsstr=Stringsplit(vseting,"\n") ;
	 bckimg=vbckimg;
	movimgadr=vmovimgadr;
	for (int i=0;i<jobsstr.length;i++)
         {
        try
        {
	  // A line that fails to parse, such as the empty piece after a trailing newline, is dropped.
	  Jobs tjob=new Jobs(jobsstr[i]);
      jobs.addElement(tjob);
        }catch(Exception een)
        {}
    }

	}
	public void dorun()
	{
	}
	public final void run()
	{
	 if (agr!=null)	
	 {
		 for (int i=0;i<jobs.size();i++)
		   {
		// wait needs this object's monitor, so each job holds it and uses wait as a timed pause.
		synchronized(this)
		{
			Jobs tjob=(Jobs) jobs.elementAt(i);
			try
			{
		 switch (tjob.typ)
		 {
		 case 'b':
		 bounc(tjob.sx,tjob.sy,tjob.sw,tjob.sh, tjob.ex,tjob.ey,tjob.ew,tjob.eh,tjob.dur,tjob.cnt);	 
		 break;
		 case 'x':
		 exposh(16);
		 break;
		 case 'z':
		 zoominto(tjob.sx,tjob.sy,tjob.sw,tjob.sh,tjob.ex,tjob.ey,tjob.ew,tjob.eh,tjob.dur,tjob.cnt);
		 
		 break;
		 case 'm':
		 // Only a leading 'm' job draws the whole image scaled to tw by th; a later one holds the
		 // current frame. The job then pauses dur ms in 100 ms steps, so 1000 gives 10 steps, and
		 // it stops on a key press.
		 if (i==0)	 
		 {	 
			agr.setClip(tx,ty,tw,th);	 
			ZoomIn(agr,movimg,movimg.getWidth(),movimg.getHeight(),tw,th);
			repaint();
		 }
		for (int k=0;k<tjob.dur;k+=100)
		{
			wait(100);
			if (keyinp)
			break;
		}
		 break;
		 }
			}catch(Exception emm)
			{
				
			}
		}
		   }
		 scrimg=null;
		 agr=null;
		 movimg=null;
		 jobs=null;
		 disp.setCurrent(retscr);
		 
		 
	 }
	 else
	 {
		 repaint();
	 }
	}
	
	
	/**
	 * Moves and resizes the image from the start rectangle to the end one in vcnt steps in 16.16
	 * fixed point, drawing vcnt+1 frames with both ends included; vcnt must be non-zero. For
	 * example, width 10 to 240 in 6 steps gives frame 3 a width of 10+115 = 125. The last frame
	 * drawn is returned.
	 */
	private Image zoominto(int vsx,int vsy,int vsw,int vsh,int vex,int vey,int vew,int veh,int vdur,int vcnt)
	{
		Image zdimg=null;
		vsw=vsw==0?10:vsw;
		vsh=vsh==0?10:vsh;
		veh=veh==0?10:veh;
		vew=vew==0?10:vew;
		
		int dw=((vew-vsw)<<16)/vcnt;
		int dh=((veh-vsh)<<16)/vcnt;
		int dx=((vex-vsx)<<16)/vcnt;
		int dy=((vey-vsy)<<16)/vcnt;
	       int orw=movimg.getWidth();
		int orh=movimg.getHeight();
		int nw,nh,nx,ny;
		// Each frame sleeps vdur/vcnt ms, at least 1. For example, 1000/6 gives 166 ms.
		int slptim=(vdur<<16)/vcnt;
		try
	     {
	 for (int i=0;i<vcnt+1 && !keyinp;i++)
	     {
		nw=vsw+(i*dw>>16);
		nh=vsh+(i*dh>>16);
		nx=vsx+(i*dx>>16);
		ny=vsy+(i*dy>>16);
		// At the image's own size, the original is drawn unscaled.
		if ((orh==nh)&(orw==nw))
		{	
			zdimg=movimg;
		}
		else
		{
		 zdimg=Image.createImage(nw,nh);
		ZoomIn(zdimg.getGraphics(),movimg,orw,orh,nw,nh);
		}
		if (bckimg==null)
		{
		agr.setClip(0,0,tw,th);
	     agr.setColor(255,255,255);
		agr.fillRect(0,0,tw,th);
	     }
	     else
	     {
	      agr.drawImage(bckimg,0,0,Graphics.TOP|Graphics.LEFT);
	     }
		agr.setClip(nx,ny,nw,nh);
		agr.drawImage(zdimg,nx,ny,Graphics.TOP|Graphics.LEFT);
		repaint();
		wait(Math.max(slptim>>16,1));
	     }
		}catch(Exception en){}
		return zdimg;
	}
	/**
	 * Slides timg from the start point to the end point in vcnt+1 frames. Nothing is cleared
	 * between frames, so each frame lands over the previous ones.
	 */
	private void movimg(Image timg,int vdur,int vcnt,int vsx,int vsy,int vex,int vey)
	{
		int slptim=(vdur<<16)/vcnt;
		try
	     {
		int dx=((vex-vsx)<<16)/vcnt;
		int dy=((vey-vsy)<<16)/vcnt;
		int nw=timg.getWidth();
		int nh=timg.getHeight();
		int nx,ny;
	     agr.setColor(255,255,255);
		
		for (int i=0;i<vcnt+1 && !keyinp;i++)
	     {
		nx=vsx+(i*dx>>16);
		ny=vsy+(i*dy>>16);
	     agr.setClip(nx,ny,nw,nh);
     	agr.drawImage(timg,nx,ny,Graphics.TOP|Graphics.LEFT);
		repaint();
		wait(Math.max(slptim>>16,1));
	     }
		}catch(Exception en){}
	}

	
	private void bounc(int vsx,int vsy,int vsw,int vsh,int vex,int vey,int vew,int veh,int vdur,int vcnt)
	{
		int durt=vdur;
		// The zoom ends on the end rectangle, and its last frame is the image that bounces.
		Image timg=zoominto(vsx,vsy,vsw==0?10:vsw,vsh==0?10:vsh,vex,vey,vew==0?10:vew,veh==0?10:veh,vdur,vcnt);
		agr.setClip(0,0,tw,th);
		int xstt=vex;
		int ystt=vey;
		int xedt=vsx;
		int yedt=vsy;
		int quarterX=vsx>>2;
		int quarterY=vsy>>2;
		int decayrate=3;
		int cntt=vcnt>>1;
		// The starting duration is 5/4 of vdur. Each odd step then scales it by 3/4 and each even
		// step scales the count by 3/4, down to 1, so the moves shorten as the loop goes on.
		durt=(5*durt)>>2;
		int i;
		// Makes 37 moves. Odd i goes from the end point toward (vsx, vsy) divided by 2i, and even
		// i comes back. With vsx 240 the far point is 40 at i 3 and 24 at i 5.
		for ( i=3;i<40;i++)
		{	
		if (i%2!=0)
		{
		durt=(decayrate*durt)>>2;
		xstt=vex;
		ystt=vey;
		xedt=(vsx/(i*2));
		yedt=(vsy/(i*2));
		decayrate=3;
		}
		else
		{
		cntt=Math.max((decayrate*cntt)>>2,1);
		decayrate=3;
		xstt=(vsx/((i-1)*2));
		ystt=(vsy/((i-1)*2));
		xedt=vex;
		yedt=vey;
		}
		
		movimg(timg,durt,cntt,xstt,ystt,xedt,yedt);
		}
	}	
	
	
	
	  /**
	   * Splits the image into a dimno by dimno grid. In each 100 ms frame, every tile is shifted
	   * away from the centre by 5 pixels times its distance in tiles.
	   */
	  private void exposh(int dimno)
	  {
		  int xr=0;
		  int yc=0;
		  int ofs=5;
		  int ofst=-ofs;
		  Image img=Image.createImage(movimg);
		  int imgw=movimg.getWidth();
		  int imgh=movimg.getHeight();
		  int xd=(imgw/dimno);
		  int yd=(imgh/dimno);
		  // tim counts frames, and the loop stops once 10*tim reaches both width and height; a
		  // 240x320 image takes 32 frames.
		  int tim=0;
		
		 try
		 {
		// tiles drift outward from the centre until they leave the image
		while ((ofs*tim*2<imgh | ofs*tim*2<imgw) && !keyinp)
		{
		  agr.setClip(0,0,imgw,imgh);
		  agr.setColor(0xffffff);
		  agr.fillRect(0,0,wth,hgt);

		for (int i=0;i<dimno;i++)
		{
		  // xr and yc are never 0: with 16 tiles, index 0 gives 8, 7 gives 1, 8 gives -1 and 15
		  // gives -8.
		  if (i<dimno/2)
			 xr=dimno/2-i;
		  else
			 xr=dimno/2-i-1;

		  for (int j=0;j<dimno;j++)
		  {
		    if (j<dimno/2)
				yc=dimno/2-j;
			else
				yc=dimno/2-j-1;

			// The clip exposes one shifted cell, and the whole image is drawn with the same shift
			// so that cell shows its own tile.
			agr.setClip(i*xd+(tim*ofst*xr),j*yd+(tim*ofst*yc),xd,yd);
			agr.drawImage(img,0+(tim*ofst*xr),0+(tim*ofst*yc),Graphics.TOP|Graphics.LEFT);
		  }

		}

		  repaint();
		  wait(100);
		  tim+=1;
		  }

		 }catch(Exception ew){}
	  }

	/**
	 * Nearest-neighbour scaling in two passes: columns go into a dw by sh temporary image, then
	 * rows go into dg. The 16.16 step starts at half a step, so scaling 120 to 240 maps columns 0
	 * and 1 to source column 0 and column 2 to source column 1.
	 */
	private void ZoomIn(Graphics dg,Image src,int sw,int sh,int dw,int dh)
	{
		int pos;
		int ratio;
		Image tmp=Image.createImage(dw,sh);
		Graphics g=tmp.getGraphics();
		ratio = (sw << 16) / dw;
		pos = ratio / 2;
		for (int x = 0; x < dw; x++) {
		     g.setClip(x ,0,1,sh);
		     g.drawImage(src,x - (pos >> 16),0,Graphics.TOP|Graphics.LEFT);
		     pos += ratio;
		}
		 ratio = (sh << 16) / dh;
		 pos = ratio / 2;  
		for (int y = 0; y < dh; y++) {
		     dg.setClip(0,y,dw,1);
		     dg.drawImage(tmp,0,y - (pos >> 16),Graphics.TOP|Graphics.LEFT);
		     pos += ratio;
		 }
	}
	
	private void ZoomInfromsid(Graphics dg,Image src,int sw,int sh,int dw,int dh)
	{
		int pos;
		int ratio;
		ratio = (sh << 16) / dh;
		 pos = ratio / 2;  
		for (int y = 0; y < dh; y++) {
		     dg.setClip(0,y,dw,1);
		     dg.drawImage(src,0,y - (pos >> 16),Graphics.TOP|Graphics.LEFT);
		     pos += ratio;
		 }
	}
	
	private void ZoomInfromdwn(Graphics dg,Image src,int sw,int sh,int dw,int dh)
	{
		int pos;
		int ratio;
		ratio = (sw << 16) / dw;
		pos = ratio / 2;
		for (int x = 0; x < sh; x++) {
		     dg.setClip(x ,0,1,sh);
		     dg.drawImage(src,x - (pos >> 16),0,Graphics.TOP|Graphics.LEFT);
		     pos += ratio;
		}
	}
	

	/**
	 * Splits at every occurrence and keeps empty pieces, so "a;;b;" gives a, empty, b, empty; the
	 * result always holds at least one string.
	 */
	private String[] Stringsplit(String original,String separator) {
		Vector nodes = new Vector(); 
		int index = original.indexOf(separator);
		while(index >=0) { 
			nodes.addElement( original.substring(0, index) );
			original = original.substring(index+separator.length());
			index = original.indexOf(separator);
		}
		nodes.addElement( original );
		String[] result = new String[ nodes.size() ];
		if (nodes.size()>0) {
			for (int loop = 0; loop < nodes.size(); loop++)
				result[loop] = (String)nodes.elementAt(loop)  ;
		}
		return result;
		             }
	public final void paint(Graphics g) {
		// Setup runs only on the first call. The file is chosen by screen height: up to 320 uses
		// movimgadr.jpg, up to 600 uses movimgadr1.jpg, and taller screens use movimgadr2.jpg.
		if (agr==null & !running)
		{
	     setFullScreenMode(true);
		wth=getWidth();
		hgt=getHeight();
		scrimg=Image.createImage(wth,hgt);
		agr=scrimg.getGraphics();
		Image tmvimg;
		int scrw=getWidth();
		int scrh=getHeight();
		try
		{
if (hgt<321)
{
movimg=Image.createImage(movimgadr+".jpg");
if (movimg==null)
	movimg=Image.createImage(movimgadr+".jpg");
}
else if (hgt<601)
{
movimg=Image.createImage(movimgadr+"1.jpg");
if (movimg==null)
	movimg=Image.createImage(movimgadr+".jpg");
}
else
{
movimg=Image.createImage(movimgadr+"2.jpg");
if (movimg==null)
	movimg=Image.createImage(movimgadr+".jpg");
}
    }catch(Exception ex)
    {
// The base .jpg is the fallback; if it also fails, the display returns to retscr.
try
{
movimg=Image.createImage(movimgadr+".jpg");
}catch(Exception mn)
{disp.setCurrent(retscr);
}
    }
try
{
if (movimg.getWidth()!=scrw | movimg.getHeight()!=scrh)
{
tmvimg=Image.createImage(scrw,scrh);
Graphics tg=tmvimg.getGraphics();
tg.setClip(0,0, wth,hgt);   
ZoomIn(tg,movimg,movimg.getWidth(),movimg.getHeight(),scrw,scrh);
movimg=null;
movimg=tmvimg;
}
  // The thread starts only here and running stays set, so this block runs once.
  thread=new Thread(this);
  running=true;
  thread.start();
}catch(Exception ev)
{
disp.setCurrent(retscr);
}


		}
		try
		{
		g.setClip(0,0, wth,hgt);   
		g.drawImage(scrimg,0,0,Graphics.TOP|Graphics.LEFT);
		}catch(Exception em)
		{}
		}

/**
 * Writes text on a white 240 by 20 strip at y 20 of the buffer. It only works while agr is set,
 * from the first paint until the jobs finish.
 */
public void drwstr(String str)
{
	agr.setClip(0,20,240,20);
	agr.setColor(0xffffff);
	agr.fillRect(0,20,240,20);
	agr.setColor(0);
	agr.drawString(str,0,20,Graphics.TOP|Graphics.LEFT);
}


protected void keyPressed(int keyCode) {
keyinp=true;
}

protected void pointerPressed(int x,int y) {
keyinp=true;
}

/**
 * A settings line holds 12 fields separated by ';': type letter, start x, y, width and height, end
 * x, y, width and height, duration in ms, step count, and rotating. With tw 240, a start x of 4096
 * becomes -240. Fewer fields or a non-number throws.
 */
private class Jobs
{
	
	int sx=0;
	int sy=0;
	int sh=0;
	int sw=0;
	
	int ex=0;
	int ey=0;
	int eh=0;
	int ew=0;
	
	int rotating=0;
	int dur=0;
	int cnt=0;
	byte typ;
	
	 public Jobs(String seting)
	    {
		String[] stg=Stringsplit(seting,";");
		    
		typ=(byte)stg[0].charAt(0);
		sx=EnumPictureEffects.Getpos(Integer.parseInt(stg[1]),tw);
		sy=EnumPictureEffects.Getpos(Integer.parseInt(stg[2]),th);
		sw=EnumPictureEffects.GetWidth(Integer.parseInt(stg[3]),tw);
		sh=EnumPictureEffects.GetWidth(Integer.parseInt(stg[4]),th);
		ex=EnumPictureEffects.Getpos(Integer.parseInt(stg[5]),tw);
		ey=EnumPictureEffects.Getpos(Integer.parseInt(stg[6]),th);
		ew=EnumPictureEffects.GetWidth(Integer.parseInt(stg[7]),tw);
		eh=EnumPictureEffects.GetWidth(Integer.parseInt(stg[8]),th);
		dur=Integer.parseInt(stg[9]);
		cnt=Integer.parseInt(stg[10]);
		rotating=Integer.parseInt(stg[11]);
		// -1 selects the defaults of 1000 ms and 6 steps.
		if (dur==-1)
			dur=1000;
		if (cnt==-1)
		  cnt=6;
	    }
}





}
