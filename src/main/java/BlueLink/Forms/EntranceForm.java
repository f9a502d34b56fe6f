/*
 * Shows a splash screen while the main menu canvas is built on a background thread. The
 * constructor starts a start-up sound and loads up to three image effects described by the
 * /Effects.b resource. paint then hands each effect to the Display in turn. Once that queue is
 * empty, Skip starts run, which draws a "Loading" bar with a bouncing marquee every 60 ms. run
 * starts GetMainMenu once, and when getmainmenu sets mainmenuready it stops the sound, shows the
 * menu and sends it keyReleased(0).
 */
package BlueLink.Forms;

import BlueLink.ImageEfects.ImageEfects;

import InterfaceClasses.MyManager;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

public class EntranceForm extends Canvas implements Runnable
{
    /**
     * getmainmenu sets this to "1", "2" or "3" as it progresses, or to the exception text if
     * building the menu throws.
     */
    public static String Dbgstr="";
    Player player;
    Thread thread;
    boolean running=false;
    /**
     * These are only defaults; Enter replaces them with the real canvas size.
     */
    int  hgt=320, wth=240;
    public boolean effectsLoaded=false;
        int cnt=0;
    Image ttimg=null;
    public Vector stimges=new Vector(); 
    boolean waitState = false;
    boolean entfrmislive=false;
    /**
     * The GetMainMenu thread writes this and the run loop polls it, which is why it is volatile.
     */
    public volatile boolean mainmenuready = false;   
    /**
     * Keeps the run loop from starting getMainMenu more than once.
     */
    boolean trygetmainmenu=false;
    GetMainMenu getMainMenu= new GetMainMenu();
        // marquee
    boolean L2rDirection = false;
    int progressbarlng = 70; //pixel
    int px = 0, py = 0, cx=0, cy=0;
        int picind=0;
    Graphics firstGraphics=null;
    boolean stmain=false;
    /**
     * Marquee offset in pixels from the left edge of the progress bar frame.
     */
    int marquipos=0;
    int kkk=0;
       private Display disp; 
       private MIDlet bluelinkMidlet ;
       
    // constructor
    public EntranceForm(Display display,MIDlet tbluelinkmidlet)
{
  disp = display;
   bluelinkMidlet=tbluelinkmidlet;
    setFullScreenMode(true);
    this.Enter();
}    
    /**
     * Wrapping marquee. With wth 240 the bar moves right 2 pixels per call until marquipos passes
     * 181, then restarts at -69 (reset to -71, plus 2) and enters again from the left.
     */
    public void mngmarq2(){
        if(marquipos >wth-progressbarlng+10+1)
            marquipos = -progressbarlng-1;
        marquipos+=2;
    }
    /**
     * Bouncing marquee. With wth 240 the position rises by 2 until it exceeds 100, then falls by 2
     * until it drops below 2, so it swings between about 0 and 102.
     */
    public void mngmarq1(){
        if(marquipos>wth- progressbarlng-70)
            L2rDirection=true;
        if(marquipos < 2)
            L2rDirection=false;
        if(L2rDirection == true)
            marquipos-=2;
        else
            marquipos+=2;
    }
    
    /**
     * Runs on the thread started by Skip. Setting waitState first switches paint to the Loading
     * view, and the start-up sound is stopped before the loop begins.
     */
    public void run(){
            waitState = true;
            if(player!=null)
        try{
            player.stop();
            player.deallocate();
            player.close();
        }catch(Exception ex){}
// The loop ends only in the mainmenuready branch, which clears entfrmislive.
while (entfrmislive )
{ 
    repaint();
             mngmarq1();
                if(!trygetmainmenu){ 
                    getMainMenu.start();
                    trygetmainmenu=true;
                }
                if(mainmenuready ){
                    waitState = false;
                    entfrmislive=false;
                        if(player!=null)
                    try{
                        player.stop();
                        player.deallocate();
                        player.close();
                    }catch(Exception ex){}
                    player = null;
                    // getmainmenu assigns mainmenu before it sets mainmenuready, so the assignment
                    // has happened by the time this runs.
                    disp.setCurrent(mainmenu);
                    try{
                        mainmenu.keyReleased(0);
                    }catch(Exception ex){}
               }
               try{ thread.sleep(60);
                }catch(Exception e){}
           }
    }
    public void paintMarqui(Graphics g){
        //paint orange marquee bar
        g.setColor(255, 128, 64);
        // The clip matches the inside of the frame drawn in paint (x from 35 to wth-35), so the
        // 70-pixel bar is cut off at either end instead of spilling past it.
        g.setClip(35, hgt/2, wth - 70, 11);
        g.fillRoundRect(35+marquipos, hgt/2+1, progressbarlng, 10, 4, 4);
    }

        /**
         * entfrmislive must be true before the thread starts, or run's loop exits at once.
         */
        private void Skip(){
           entfrmislive=true;
           thread=new Thread(this);
           thread.start();
        }
       private void Enter()
{
     setFullScreenMode(true);
      hgt=this.getHeight();
      wth=this.getWidth();
      try{
         player=MyManager.createPlayer(bluelinkMidlet,"EnterSound.amr", "audio/amr");    
         player.realize();
        try {
            // VolumeControl levels run from 0 to 100, so the sound plays at full level.
            VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null)
            {
                vc.setLevel(100);
            }
        }
        catch (Exception ex)
        {

        }
        player.prefetch();
       player.start();

      }catch ( Exception ex){
          // Any failure while setting up audio closes the player and leaves it null, so the splash
          // runs silent.
          try{
            player.close();
            player=null;
           }catch(Exception ev){}
        }
 
      try{          
          firstGraphics.setClip(0,0,wth,hgt);
          firstGraphics.setColor(255,255,255);
          firstGraphics.fillRect(0,0,wth,hgt);
     }catch(Exception ex){}
     
          String efects="";
          // Only a single read into the 1500-byte buffer is parsed. A missing resource or failed
          // read leaves no effects, and Enter returns with effectsLoaded set.
          InputStream piceff=getClass().getResourceAsStream("/Effects.b");
          byte[] temprd=new byte[1500];
          try{
                int rd=piceff.read(temprd);
                if(rd>-1)
                    efects=new String(temprd,0,rd);
          }catch(Exception ex){
              effectsLoaded=true;
              return;
          }finally{
              try{ piceff.close(); }catch(Exception ex){}
          }
              
          // Looks for the tags "efc0" to "efc2". Each setting is the text after the 4-character
          // tag, up to one character before the next carriage return. A tag with no later "\r"
          // makes substring throw, and that effect is skipped.
          for(int i=0;i<3;i++){
              try{
                int st=efects.indexOf("efc"+(String.valueOf(i)));
                if(st>-1)
                {
                   int ed=efects.indexOf("\r",st);
                   String imgadr="/Ep"+(String.valueOf(i));
                   String effectSetting=efects.substring(st+4,ed-1);
                   // Each effect covers the full screen and uses the image path "/Ep" plus its
                   // index, e.g. "/Ep1" for tag "efc1".
                   ImageEfects imgefect=new ImageEfects(0,0,wth,hgt,effectSetting,null,imgadr,disp,this);
                   stimges.addElement(imgefect);
                }
          
          
              }catch(Exception ex){
              }
          }
// This is set even when no tag was found, so paint goes straight to Skip with an empty queue.
effectsLoaded=true;
}


public final void paint(Graphics g)
{
  // Only the first paint fills the screen white; firstGraphics then marks that painting has begun.
  if(firstGraphics==null&!stmain){
    firstGraphics=g;
     g.setClip(0,0,wth,hgt);
     g.setColor(0xffffff);
     g.fillRect(0,0,wth,hgt);
    }
      if(firstGraphics!=null)
       {
         // run sets waitState, so this Loading view replaces the effects once Skip has started the
         // thread.
         if(waitState){
                g.setClip(0,0,wth,hgt);
                g.setColor(0xffffff);
                g.fillRect(0,0,wth,hgt);
                g.setColor(0x000000);
                g.drawString("Loading ... ", 40, hgt/2-20, Graphics.TOP|Graphics.LEFT);
                //progress bar frame
                g.setColor(168, 84, 0);
                g.drawRoundRect(35,hgt/2, wth-70, 11, 4, 4);
                paintMarqui(g);
           }
        else 
          try{
              // Each paint shows the next queued effect and takes it off the queue; when the queue
              // is empty, firstGraphics is cleared and Skip() starts the Loading loop.
              if(effectsLoaded){  
          
                if(stimges.size()>0){
                   ImageEfects imgefect=(ImageEfects)stimges.elementAt(0);
                   disp.setCurrent(imgefect);
                   stimges.removeElementAt(0);
                   
                   ttimg=null;
                   picind++;
                    
                }else{
                                 
                   stimges=null;

                   ttimg=null;
                  
                   try{
                    firstGraphics=null;
                   }catch(Exception ev){}
                   Skip();
                }
              }
           }catch(Exception ex){
            }
   }else repaint();
 }

    /**
     * Runs on the GetMainMenu thread and requests garbage collection before building the menu,
     * which is built only once. mainmenuready is set even if the MainCanvas constructor throws, so
     * the run loop still leaves the splash.
     */
    public MainCanvas getmainmenu(){
        System.gc();
        Dbgstr="1";
        if(mainmenu==null){
            Dbgstr="2";
           try{
              mainmenu=new MainCanvas(disp,bluelinkMidlet );
           }catch(Exception ex){
             Dbgstr=ex.toString();
           }
           Dbgstr="3";
           mainmenuready = true;
        }
        return mainmenu;
    }
    
  //Get mainmenu form
      public MainCanvas mainmenu;
      /**
       * Builds the menu on its own thread so run can keep animating the marquee meanwhile.
       */
      public class GetMainMenu implements Runnable
      {
          Thread thread;
          public void start()
          {
              thread=new Thread(this);
              thread.start();
          }
          public void run()
          {
              mainmenu=getmainmenu();
          }
      }

}
