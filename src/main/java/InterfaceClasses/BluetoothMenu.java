/*
 * Runs a Bluetooth request from a menu screen and reports progress as text on that screen. The
 * first paint starts a worker thread in run(). Depending on a version byte read from a bundled
 * resource, it either discovers nearby devices and their service URLs or builds URLs for a fixed
 * address. It then tries each URL in turn, connecting and sending a request that carries the
 * selected file names. At the end it switches to a success or failure menu. Discovery callbacks
 * fill shared vectors and set flags that the waiting loops poll, and MainCanvas.BluetoothBusy
 * keeps a second run from starting while one is active.
 */
package InterfaceClasses;

import BlueLink.BLk;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.ShortTextMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class BluetoothMenu extends ShortTextMenu implements Runnable, javax.bluetooth.DiscoveryListener
{
/**
 * Handles the scan and service search when BLk.IsAndroid is set; it is given this menu.
 */
MyBluetooth mbt= new MyBluetooth(MainCanvas.BlueLinkMidlet, this);
    DataOutputStream out=null;
    DataInputStream in=null;
    StreamConnection conn;
    StreamConnection con=null;
    /**
     * Text bytes from StringToBinNw1 with the newest message first, because Repstate puts new text
     * in front; paintXml draws the whole array.
     */
    byte[] statusLog;
    /**
     * Menus to open after the run; initNextMenus reads them and exitsmnu picks one by the send
     * result.
     */
    short SuccessMenuID,FailedMenuId;
    public boolean canceled=false;
    boolean sendok=false;
    boolean strt=false;
    public  boolean searchDone = false;
  public  boolean DevicesearchDone = false;
    public boolean srchstrated=false;
    private boolean mnustarted=false;
    int replinpos=0;
    Thread thread;
    String url;
    public int atmptno;
    private static final String CHATTANDO_UUID = "fd2a8f3a46284c91887d772396327144";
    private static final String CSP_BLK_SERVICE = "CSP_Blk_Service";
 private boolean searcherr=false;
    public String btmacod="";
    /**
     * A value of '1' (49) selects the discovery path in run and 0 selects the fixed-address
     * channels; any other value adds no URLs.
     */
    byte btvr=0;
    boolean IsBusy=false;
/**
 * Counts service re-searches made while lastbtrmd is set; once it is above 4, run forces a fresh
 * device scan.
 */
int btsearchcnt=0;
String btflname="",btdata="";
 InputStream socketi;
 OutputStream socketo;
  /**
   * Filled by servicesDiscovered with the host device of each matching service, kept parallel to
   * Urls.
   */
  public Vector device_found;
  /**
   * Devices accepted by deviceDiscovered; run checks its size after the inquiry wait to decide
   * whether to search for services.
   */
  public Vector remote_device;
  private DiscoveryAgent discovery_agent;
   public Vector Urls;
public RemoteDevice lastbtrmd=null;
   
 /**
  * Exceptions are swallowed, so a failed step leaves the defaults; the closing Repstate gives
  * statusLog content before paintXml reads its length.
  */
 public BluetoothMenu(short tId, MenuFrame tframe )
  {
        super(tId,tframe);
        try
     {
        initbtcod();
        Urls=new Vector();
    initNextMenus();
  
               btflname="reqfile";
               Repstate(".");
     }
        catch(Exception e)
      {
      }
}
   
    private void initNextMenus()
    {
    // The first two bytes of the item's text part give the success menu id and the next two the
    // failure id, each pair combined by Tools.Dbytes2int.
    byte[] ttxtprt=MenuItmManager.getTextPart(menuitm);
    SuccessMenuID= Tools.Dbytes2int(ttxtprt[1], ttxtprt[0]);
    FailedMenuId = Tools.Dbytes2int(ttxtprt[3], ttxtprt[2]);
    }
    
// reads the device address and version byte from the bundled resource
private void initbtcod()
{
InputStream btmacodf=getClass().getResourceAsStream("/ma.b");
// Only one read of at most 100 bytes is made.
byte[] temprd=new byte[100];
if(btmacodf!=null)
{
try
{
int rd = btmacodf.read(temprd);
if (rd > -1)
{
    String btcodstr = new String(temprd, 0, rd);
    // With fewer than 12 bytes this substring throws and is caught, so btmacod stays empty and
    // btvr stays 0. With exactly 12 bytes they are the address and the fixed-address path runs.
    // With 13 or more, byte 12 becomes btvr and the address is cleared.
    btmacod = btcodstr.substring(0, 12);
    if (rd > 12)
    {
        btvr = (byte) btcodstr.charAt(12);
        btmacod = "";
    }
}
}
catch(Exception e)
{
}
}
else btvr=49;
}

  
  public void deviceDiscovered( javax.bluetooth.RemoteDevice btDevice,javax.bluetooth.DeviceClass cod)
    {
       // A device is accepted only if its class text and its address contain these fixed tokens.
       boolean ok= String.valueOf(cod).indexOf("100380")>-1;
       ok&=btDevice.getBluetoothAddress().indexOf("\u00a5\u00a6\u00a7\u00aa\u00a9")>-1;
       if(ok)
    {
         remote_device.addElement(btDevice);
        // Cancels the inquiry at the first accepted device; the resulting inquiryCompleted call
        // sets DevicesearchDone, which ends the wait loop.
        discovery_agent.cancelInquiry(this);
         }
}

   
  /**
   * Waits in one-second steps; notifyAll in serviceSearchCompleted wakes it early, and after 13
   * waits it gives up by setting searchDone itself.
   */
  private void waitForServiceSearchDone()
  {
  searchDone = false;
  int count=0;
       try
    {
           
            while(!searchDone )
              {
            synchronized(this)
            {
            Repstate(".");
               wait(1000);
                         count++;
                         if(count>12)searchDone = true;
                
            }
         
              }
      }
    catch(Exception e)
      {
      }
  
  }
  /**
   * inquiryCompleted sets the flag without notifying, so the loop sees it at its next one-second
   * wake. After 13 waits with no result it cancels the inquiry itself.
   */
  private void waitForDeviceSearchDone()
  {
  DevicesearchDone = false;
  int count=0;
       try
    {
     MainCanvas.dbg=false;
           MainCanvas.dbgstr+="done";
            while(!DevicesearchDone )
              {
            synchronized(this)
            {
            Repstate(".");
               wait(1000);
                     count++;
                         if(count>12)
                         {
                           discovery_agent.cancelInquiry(this);
                            DevicesearchDone = true;
                         }
                
            }
         
              }
      }
    catch(Exception e)
      {
      }
       Repstate("\n");
  }
    
     /**
      * Logs the result code, then marks the search done and wakes any thread waiting on this
      * object.
      */
     public  void serviceSearchCompleted(int transID, int respCode)
      {
        switch (respCode)
        {
          case DiscoveryListener.SERVICE_SEARCH_COMPLETED: 
              System.out.println("Service Search Completed");
              break;
          case DiscoveryListener.SERVICE_SEARCH_TERMINATED: 
              System.out.println("Service Search Terminated");
              break;
          case DiscoveryListener.SERVICE_SEARCH_ERROR:  
              System.out.println("Service Search Error");
              break;
          case DiscoveryListener.SERVICE_SEARCH_NO_RECORDS:
            System.out.println("Service Search No Records");
            break;
           case DiscoveryListener.SERVICE_SEARCH_DEVICE_NOT_REACHABLE:
           System.out.println("Service Search Device not Reachable");
           break;
        }
        searchDone = true;
        
          synchronized (this)
        {
          notifyAll();
        }
         
      }
    
    
    
public void servicesDiscovered (int transID, ServiceRecord[] servRecord)
{
for (int i = 0; i < servRecord.length; i++)
{
// Attribute 0x100 is the service name in the primary language; it is compared with CSP_BLK_SERVICE
// ignoring case.
String sr=(String)servRecord[i].getAttributeValue(0x100).getValue();
if(sr.toLowerCase().equals(CSP_BLK_SERVICE.toLowerCase()))
{
 device_found.addElement(servRecord[i].getHostDevice());
// The URL asks for no authentication or encryption and does not require the master role.
String url = servRecord[i].getConnectionURL(ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
Urls.addElement(url);
}
}
}
    
    
    
    public void inquiryCompleted(int discType)
      {
        switch (discType)
        {
          case DiscoveryListener.INQUIRY_COMPLETED: 
              System.out.println("Device Search Completed"); 
              break;
          case DiscoveryListener.INQUIRY_TERMINATED: 
              System.out.println("Device Search Terminated"); 
              break;
          case DiscoveryListener.INQUIRY_ERROR:  
              System.out.println("Device Search Error");
             break;
        }

             DevicesearchDone=true;
             // Clearing this lets a later run start a new scan.
             srchstrated=false;
      }
      
    void srchforservices()
      {
     // Resets the device list before each service search; the search itself is delegated to mbt
     // only when no remembered device exists.
     device_found=new Vector();
          if(lastbtrmd==null)mbt.srchforservices();
      Repstate("\n");
      }
    
    
    
    
  public void startScanBluetoothDevices()
    {
    try
       {
    searcherr=false;
                // Set before the inquiry starts so run does not begin a second scan while this one
                // is active.
                srchstrated=true;
    remote_device = new Vector();
       if(BLk.IsAndroid)
        {
            mbt. startScanBluetoothDevices();
        }
       else
    	{
    	discovery_agent=LocalDevice.getLocalDevice().getDiscoveryAgent();
    	discovery_agent.startInquiry(DiscoveryAgent.GIAC,this);
    	}
    }
   catch (Exception e)
      { 
      // Marks the error and ends the device wait at once, so run skips waiting and skips the URL
      // report.
      searcherr=true;
    Repstate("\n"+"\u0628\u0644\u0648\u062a\u0648\u062b  \u0634\u0645\u0627 \u0631\u0648\u0634\u0646 \u0627\u0633\u062a.");
    Repstate("\n"+"\u062e\u0637\u0627 \u062f\u0631 \u062c\u0633\u062a\u062c\u0648. \u0645\u0637\u0645\u0626\u0646 \u0634\u0648\u06cc\u062f");
          DevicesearchDone=true;   
      }
  
  }
     // prepends a status line to the text shown on screen
     private synchronized void Repstate(String statstr)
   {
                    statusLog = concat(MainCanvas.binStrhandeler.StringToBinNw1( statstr ), statusLog);
                    MainCanvas. RunNeedPaint=true;
    }
        /**
         * Returns a followed by b, or whichever one is non-null; for example a={1,2} and b={3}
         * give {1,2,3}.
         */
        private byte[] concat(byte[] a, byte[] b)
    {
       if (a != null)
        {
            if (b == null)
             b = a;
            else
            {
           byte[] c = new byte[a.length + b.length];
           System.arraycopy(a, 0, c, 0, a.length);
           System.arraycopy(b, 0, c, a.length, b.length);
           b = c;
            }
        }
     return b;
    }
   
  public void paintBody()
  {
  MainCanvas.theme.paintBody();
  // Starts the worker at most once per menu activation.
  start();  
  Repstate(".");
  paintXml();
 }
 
    public void start()
  {
 if(!mnustarted)
         {
            // Set even when BluetoothBusy blocks the thread, so later paints do not retry; run
            // clears it when it finishes.
            mnustarted=true;
           if(!MainCanvas.BluetoothBusy)
           {
            thread = new Thread(this);
           thread.start();
           }
         }
   }
        public void paintXml()
   {
   // The rectangle is shifted up by the scroll position (Ypos times ItmHeight) and by DrownPos.
   Rectangle rect = new Rectangle(frame.Left + 5, frame.Top - (Ypos * ItmHeight) + DrownPos, frame.Width - 10, frame.Height,MenuItmManager.getAlign(menuitm));
      // The shared mstring is pointed at the status log for drawing and restored to
      // MenuItmManager.DataArray right after.
      MainCanvas.mstring.Contents = statusLog;
       MainCanvas.mstring.SetString(0, statusLog.length-1,MenuItmManager.getFontByte(menuitm));
                 DrownPos = DrawMultiLinString(0, 0, statusLog.length-1, -1, MenuItmManager.getFontByte(menuitm), rect.x,rect.y,rect.w, rect.h, rect.Align); 
        MainCanvas.mstring.Contents = MenuItmManager.DataArray;
    	
     
      DrownPos=Height+frame.Top;
   }
    
        public final void run()
    {
      try
        {
        if(!MainCanvas.BluetoothBusy)
      {
        
     // Acts as a global lock so no second Bluetooth run starts until this one clears it.
     MainCanvas.BluetoothBusy=true;
     Urls.removeAllElements();
     boolean conected=false;
               
    try
    {
   // Waits one second before the work begins.
   thread.sleep(1000);
    }
          catch(Exception e)
          {}
    btdata=MainCanvas.filetable.GetSelectedFilesEnglishName();
    if (btvr == '1')

   {
        // A fresh scan is done when no device is remembered or after more than 4 re-searches.
        if (lastbtrmd == null | (btsearchcnt > 4))
        {
   btsearchcnt=0;
   
       if(!srchstrated)
   {
   Repstate("\n"+"\u062c\u0633\u062a\u062c\u0648\u064a \u0628\u0644\u0648\u062a\u0648\u062b \u0647\u0627\u064a \u062f\u0631 \u062f\u0633\u062a\u0631\u0633 ..");
   
      startScanBluetoothDevices();
    
      if(!searcherr)
      {
      waitForDeviceSearchDone();
      if(remote_device.size()>0)
      {
   Repstate("\n"+"\u062c\u0633\u062a\u062c\u0648\u064a \u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0644\u0648\u0644\u064a\u0646\u06a9 .."); 
      srchforservices();
      }
      else
      {
   Repstate("\n"+"\u0647\u064a\u0686 \u0628\u0644\u0648\u062a\u0648\u062b\u064a \u067e\u064a\u062f\u0627 \u0646\u0634\u062f.");
      }
      }
   }
        }
   else
   {
        btsearchcnt++;
       Repstate("\n"+"\u062c\u0633\u062a\u062c\u0648\u064a \u0645\u062c\u062f\u062f \u06a9\u0627\u0646\u0627\u0644\u0647\u0627\u064a \u0627\u0631\u062a\u0628\u0627\u0637\u064a ..");
   srchforservices();
   }
  
   }
   else if(btvr==0)
  {
 // fixed address: try the channels 14 to 20
 for(int ci=0;ci<7;ci++)
 {
  // ci=0 gives channel 14, so the seven URLs cover channels 14 to 20 on the 12-character address.
  url = "btspp://"+btmacod+":"+String.valueOf(ci+14)+";master=false;encrypt=false;authenticate=false";
 Urls.addElement(url);
 }
  }
  if(!searcherr)
  {
  if(Urls.size()==0)
  { 
  Repstate("\n\u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0644\u0648\u0644\u064a\u0646\u06a9 \u067e\u064a\u062f\u0627 \u0646\u0634\u062f.");
  Repstate("\n\u0627\u0637\u0645\u064a\u0646\u0627\u0646 \u062d\u0627\u0635\u0644 \u0646\u0645\u0627\u064a\u064a\u062f \u062f\u0631 \u0646\u0632\u062f\u064a\u06a9\u064a \u062f\u0633\u062a\u06af\u0627\u0647 \u0645\u064a \u0628\u0627\u0634\u064a\u062f.");
  }
  
  else
  {
  if(btvr!=0)
  {
Repstate("\n\u062f\u0633\u062a\u06af\u0627\u0647 \u0628\u0644\u0648\u0644\u064a\u0646\u06a9 \u067e\u064a\u062f\u0627 \u0634\u062f.");
Repstate("\n\u062a\u0639\u062f\u0627\u062f \u06a9\u0627\u0646\u0627\u0644\u0647\u0627\u064a \u067e\u064a\u062f\u0627 \u0634\u062f\u0647  : "+String.valueOf(Urls.size()));
  }
  }
  }
   
    for(int ci=0;ci<Urls.size();ci++)
   {
   // Once canceled is set, the remaining URLs are skipped without connecting.
   if(canceled)continue;
    try
    {
     Repstate("\n\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u062a\u0628\u0627\u0637- \u06a9\u0627\u0646\u0627\u0644  : "+String.valueOf(ci+1));
     atmptno=ci;
     url=(String)Urls.elementAt(ci);
     // doconnect uses the url field set just above; the index argument only identifies the
     // attempt.
     if(!conected)conected = doconnect(ci);
     if (conected)
      {
      Repstate("\n\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631\u0642\u0631\u0627\u0631 \u0634\u062f");
      
      Repstate("\n\u062f\u0631 \u062d\u0627\u0644 \u0627\u0631\u0633\u0627\u0644 \u062f\u0631\u062e\u0648\u0627\u0633\u062a ..");
      btdata=MainCanvas.filetable.GetSelectedFilesEnglishName();     
        MainCanvas.dbgstr+="Connected"+btdata;
     // The request goes out as file btflname with the selected names as data, starting at index 0;
     // only a reply beginning with "OK" counts as success.
     String sndres=sendfil(btflname, btdata, 0);
     
     if (sndres.startsWith("OK"))
      {
       sendok=true;
   
           Repstate("\n\u062f\u0631\u062e\u0648\u0627\u0633\u062a  \u0627\u0631\u0633\u0627\u0644 \u0634\u062f.");
        try
                {
                 con.close();
                    socketi.close();
                    socketo.close();
                }
                catch (Exception v)
                {
                }
              // The first successful send ends the loop; on failure the streams are closed and the
              // next URL is tried.
              break;
      }
     else
     {
       sendok=false;
       
       try
                {
                   con.close();
                    socketi.close();
                    socketo.close();
                }
                catch (Exception v) { }
       Repstate("\n\u0627\u0631\u0633\u0627\u0644 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u0646\u0627\u0645\u0648\u0641\u0642 ");
             conected=false;
     }
 }
 else
 {
  Repstate("\n\u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0631\u0642\u0631\u0627\u0631 \u0646\u0634\u062f.");
            // Pauses two seconds before trying the next channel.
            thread.sleep(2000);
            conected=false;
 }
   }
  
     catch (Exception e1)
      {
    sendok=false; 
    
     try
                {
                 con.close();
                    socketi.close();
                    socketo.close();
                }
                catch (Exception v)
                {
                }
            Repstate("\n\u062e\u0637\u0627 \u062f\u0631 \u0627\u0646\u062c\u0627\u0645 \u0641\u0631\u0627\u064a\u0646\u062f.");
            Repstate("\n"+String.valueOf(e1.getMessage()).trim());
      }
   }
   exitsmnu(sendok);
   mnustarted=false;
      }
    // Released on both the normal path and the exception path.
    MainCanvas.BluetoothBusy=false;
        }
        catch (Exception e1)
      {
   exitsmnu(false);
   mnustarted=false;
    MainCanvas.BluetoothBusy=false;
      }
    
    }

/**
 * Sleeps five seconds so the final status stays visible, then opens the success or failure menu.
 */
private void exitsmnu(boolean sucsstate)
{
try
{
thread.sleep(5000);
}
catch(Exception e)
{}
if(sucsstate)
{
MainCanvas.InitMain(this.SuccessMenuID);
 MainCanvas.RunNeedPaint=true;
}
else
{
MainCanvas.InitMain(this.FailedMenuId);
 MainCanvas.RunNeedPaint=true; 
}
}
private boolean doconnect(int index)
{
    boolean connected = true;

    try
    {

        // The output stream is opened before the input stream; on failure the connection is closed
        // and nulled, and the error message is shown.
        con = (StreamConnection) MyConnector.open(MainCanvas.BlueLinkMidlet, url, Connector.READ_WRITE, true);
        socketo = con.openOutputStream();
        socketi = con.openInputStream();
    }
    catch (Exception e)
    {
        try { con.close(); socketo.close(); } catch (Exception v) { }
        con = null;
        Repstate("\n\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637\n" + String.valueOf(e.getMessage()).trim());
        connected = false;
    }

    return connected;

}
/**
 * Sends the header and needs a reply starting with 0x90. Data longer than 65531 characters goes in
 * 65532-character chunks, each also needing 0x90, and the rest goes in a final part that must get
 * 0x91. For example, 70000 characters give one chunk and a final part of 4468, returning
 * "OK65532". With 1000 characters there are no chunks and the result is "OK0". With exactly 65532
 * characters the final part is empty.
 */
private String sendfil(String filnm,String data,int sind)
{
int dtln=data.length();
byte[] req=enchdr(filnm,  dtln, sind);
byte[] bs =sendreq( req);
try
{
if (bs[0]==(byte)0x90)
{
boolean cntu=(65532<=dtln);
int ind=0;
while(cntu)
{
req=encputbody(data.substring(ind,ind+65532));
byte[] bsi =sendreq( req);
ind+=65532;
if(bsi[0]!=(byte)0x90)return "NO"+String.valueOf(ind+sind);
  cntu=!(ind+65532>dtln);
}
req=encputfinal(data.substring(ind));
byte[] bst=sendreq( req);

if((bst[0]!=(byte)0x91 ))return "NO"+String.valueOf(ind+sind);
return "OK"+String.valueOf(ind+sind);
}
}
catch( Exception e)
{
 Repstate("\n\u062e\u0637\u0627 \u062f\u0631 \u0627\u0631\u0633\u0627\u0644\n" + String.valueOf(e.getMessage()).trim());
return "ERR:"+String.valueOf(sind);
}
return "ERR:"+String.valueOf(sind);
}
// request header: file name length and name, data size and start index
private byte[] enchdr(String filnm,int dtln,int sind)
{
// Layout: 1, the name length in two bytes, the name bytes, 0xC0 0 plus the data size in four
// bytes, and 0xC7 0 plus the start index in four bytes, all big-endian. A prefix of 2 and a
// two-byte total length is put in front. For "reqfile" the body is 22 bytes, so the prefix is
// {2,0,25}.
byte psiz0=(byte)(filnm.length()>>8);
byte psiz1=(byte)(filnm.length()&(0xFF));
byte[] filnamsiz={1,psiz0,psiz1};
byte fsiz0=(byte)((dtln&(0xFF000000))>>24);
byte fsiz1=(byte)((dtln&(0xFF0000))>>16);
byte fsiz2=(byte)((dtln&(0xFF00))>>8);
byte fsiz3=(byte)((dtln&(0xFF)));
byte[] filsiz={(byte)0xC0,0,fsiz0,fsiz1,fsiz2,fsiz3};
byte find0=(byte)((sind&(0xFF000000))>>24);
byte find1=(byte)((sind&(0xFF0000))>>16);
byte find2=(byte)((sind&(0xFF00))>>8);
byte find3=(byte)((sind&(0xFF)));
byte[] filind={(byte)0xC7,0,find0,find1,find2,find3};
byte[] hdr1=concat(concat(filnamsiz,filnm.getBytes()),concat(filsiz,filind));
int pacsiz=hdr1.length+(3);
byte hsiz0=(byte)(pacsiz>>8);
byte hsiz1=(byte)(pacsiz&(0xFF));
byte[] hdrt={2,hsiz0,hsiz1};
return concat(hdrt,hdr1);
}
private byte[] encputbody(String data)
{
// The length bytes 0xFF 0xFC equal 65532, the fixed chunk size used by sendfil.
byte[] bt3={(byte)0x82,(byte)0xff,(byte)0xfc};
 byte[]bs;
  
      try
      {
      bs=concat(bt3,data.getBytes()) ;
      }
      catch( Exception e)
      {
       byte[] bte={(byte)0x81,0,(byte)0x03};
       bs=concat(bte,data.getBytes());
      }
return bs;
}
private byte[] encputfinal(String data)
{
// The length field counts the data plus this 3-byte prefix; for 4468 characters it is 4471, giving
// {0x82,0x11,0x77}.
byte psiz0=(byte)((data.length()+3)>>8);
byte psiz1=(byte)(((data.length())+3)&(0xFF));
byte[] bt={(byte)0x82,psiz0,psiz1};
 byte[]bs;
      try
      {
      bs=concat(bt,data.getBytes()) ;
      }
      catch( Exception e)
      {
       byte[] bte={(byte)0x82,0,(byte)0x03};
        bs=concat(bte,data.getBytes());
      }
return bs;
}

// writes the request and waits up to 20 seconds for a 3 byte reply
private byte[] sendreq(byte[] req)
{
// A timeout or an exception returns zero bytes, which fail the 0x90 and 0x91 checks, so callers
// treat it as a failed reply.
byte[] bt={0,0,0};
int cntr=0;
int rdd=0;

try
{
socketo.write( req);
socketo.flush();
int rds;
long ptim=System.currentTimeMillis();
   while(rdd<3)
{  
       if(socketi.available()>0)
      { 
      
       rds=socketi.read( bt,rdd,3-rdd);
       rdd+=rds;
      }
     else
    {
   try
   {
   thread.sleep(20);
   cntr++;
     long ctim=System.currentTimeMillis();
   if(ctim-ptim<=20000)
 { 
 // Polls every 20 ms and adds a dot every 50 polls, about once a second, measuring the limit from
 // the write.
 if(cntr%50==0)    Repstate("." );
 }
   
   else {bt=new byte[3];bt[0]=0;bt[1]=0;bt[2]=0;
   return bt;
   }
   }
   catch(Exception e1)
   {
   }
}
}

}

catch(Exception e)
   {
   
    }
// Ends the line of progress dots if any were printed.
if(cntr>50)Repstate("\n" );
return bt;
}
}
