/*
 * Shows a pannable, zoomable tile map as a menu item. The item's text part sets the map layer, the
 * start position, the zoom divisor and a marker point. KeyMangment and ManageKey only record a
 * pending zoom change or move in fields. The next paintBody runs show, which applies it, keeps the
 * view inside the map and scrolls a screen-sized back buffer that lasts between paints. It then
 * loads, shrinks and draws only the tiles that became visible, or all of them after a zoom change.
 * Last, it copies the buffer to the frame and draws the layer's point markers, the configured
 * marker and the zoom icons.
 */
package BlueLink.MenuClasses;

import BlueLink.Enums.EnumKeyCodes;
import BlueLink.Forms.MainCanvas;
import BlueLink.MapBox.MapItm;
import BlueLink.MapBox.MapLayerItm;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.Tools.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MapMenu extends BaseMenuItm{
    MapLayerItm maplayeritm;
    MapItm mapitm;
    /**
     * Zoom divisor: map pixels per screen pixel, so 1 is full resolution and larger values show
     * more of the map.
     */
    int mapzom=1;
    /**
     * Back buffer that keeps the drawn map between paints, so a pan can shift the old content and
     * fetch only the new strip.
     */
    Image MapImage=null;
    boolean cntr=true;
    /**
     * Map coordinate, in full-resolution map pixels, that is shown at the screen centre.
     */
    int currentXposition=0;
    int currentYposition=0;
    /**
     * Position of the target marker in map pixels; it does not follow the view.
     */
    int Xpointer=0;
    int Ypointer=0;
    int paintxstart=0,paintxend=0,paintystart=0,paintyend=0;
    /**
     * Pan step in screen pixels, set to a quarter of the screen width in the constructor.
     */
    int MoveNo=50;
    int xmoved=0,ymoved=0;
    int ind;
    int keyp;
    /**
     * 0 lets show apply and scroll the pending move; show sets it to 1 and ManageKey resets it.
     */
    int keypn;
    /**
     * Forces show to load every visible tile, not just the strip a pan exposed.
     */
    boolean ZoomChanged=true;
    boolean showPointers=true;
    Image ZoominImg=null;
    Image ZoomoutImage=null;
    Image MapPointerImage;
    /**
     * Each image load is caught on its own, so a missing resource leaves only that field null and
     * drawing it later fails inside a swallowed catch.
     */
    public  MapMenu(short tId,MenuFrame tframe)
        {
        super(tId,tframe);
        InitConfig();
          try{
        ZoominImg=Image.createImage("/BlkResource/zi.png");
          }catch(Exception e){}
          try{
        ZoomoutImage=Image.createImage("/BlkResource/zo.png");
          }catch(Exception e){}
          try{
        MapPointerImage=Image.createImage("/BlkResource/target.png");
          }catch(Exception e){}
          try{
        MapImage=Image.createImage(MainCanvas.screanSpec.ScreenWidth, MainCanvas.screanSpec.ScreenHeight);
          }catch(Exception e){}
        MoveNo=MainCanvas.screanSpec.ScreenWidth/4;
        
        }
    /**
     * Reads the item's text part as a little-endian layout: bytes 0-1 layer id, byte 2 flags, bytes
     * 3-4 start X, bytes 5-6 start Y.
     */
    private void InitConfig()
        {
            int Pointer=0;
            byte[] ttxtprt=MenuItmManager.getTextPart(menuitm);
            short mapid=Tools.Dbytes2int(ttxtprt[1],ttxtprt[Pointer]);
            Pointer=Pointer+1+1;
            if(((ttxtprt[Pointer]&0x0F)==0))
                cntr=false;
            else
                cntr=true;
            // The high nibble gives 0..15, so the configured divisor is 1..16, and 16 is reserved
            // for fitting the whole map.
            mapzom=((ttxtprt[Pointer]&0x00F0)>>4)+1;
            Pointer++;
            currentXposition=Tools.Dbytes2int(ttxtprt[4], ttxtprt[Pointer]);
            Pointer=Pointer+1+1;
            currentYposition=Tools.Dbytes2int(ttxtprt[6], ttxtprt[Pointer]);
            Pointer=Pointer+1+1;
            // The marker keeps the configured position even when the fit-to-map case below moves
            // the view to the map centre.
            Xpointer=currentXposition;
            Ypointer=currentYposition;
            maplayeritm=MainCanvas.mapTable.GetMapLayerbyId(mapid);
            mapitm=MainCanvas.mapTable.GetMapbyId(maplayeritm.MapID);
            paintxstart=mapitm.xMax;
            paintystart=mapitm.yMax;
            if(mapzom==16)
                {
                    // One slice per 128-pixel tile plus two. Example: xMax 1000 gives 7+2=9 and
                    // yMax 600 gives 4+2=6, so 9 is kept.
                    mapzom=mapitm.xMax/128+2;
                    // The larger of the X-based and the Y-based value is kept.
                    if(mapzom<(mapitm.yMax/128+2))
                        mapzom=mapitm.yMax/128+2;
                    currentXposition=mapitm.xMax/2;
                    currentYposition=mapitm.yMax/2;
                    
                }
            
    }
     @Override
     public void KeyMangment(int key)
         {
             switch(key)
                 {
                     
                     // A smaller divisor zooms in, down to 1; Key1 zooms out, but only up to 12.
                     case EnumKeyCodes.Key3:if(mapzom>1) mapzom--;
                            keyp=0;
                            ZoomChanged=true;
                            break;
                     case EnumKeyCodes.Key1:if(mapzom<12)mapzom++;
                            keyp=0;
                            ZoomChanged=true;
                              break;
                     // Same fit-to-map rule as in InitConfig, and it can give a divisor above the
                     // cap of 12 that Key1 uses.
                     case 9: 
                            mapzom=mapitm.xMax/128+2;
                            if(mapzom<(mapitm.yMax/128+2))
                                mapzom=mapitm.yMax/128+2;
                            keyp=0;
                            currentXposition=mapitm.xMax/2;
                            currentYposition=mapitm.yMax/2;
                            ZoomChanged=true;
                              break;
                     case 12:mapzom=1;
                            keyp=0;
                            ZoomChanged=true;
                            break;
                            
                     case 15:keyp=0;
                             showPointers=!showPointers;
                            ZoomChanged=true;
                            break;
                 
         }
         }
    public void ManageKey(int key)
        {
        // Clearing keypn lets the next show add this move to the position and scroll the buffer by
        // it.
        keypn=0;
        xmoved=0;
        ymoved=0;
        // Keys other than the four arrows leave both moves at zero, so show redraws only if a zoom
        // change is pending.
        switch(key)
        {
            case EnumKeyCodes.KeyRight:
                             xmoved=MoveNo;                    
                             break;
            case EnumKeyCodes.KeyLeft:xmoved=-MoveNo;                                                                    break;
            case EnumKeyCodes.KeyUp:ymoved=-MoveNo;                                         
                            break;
            case EnumKeyCodes.KeyDown:                                       ymoved=MoveNo; 
                            break;
        }
        }
    @Override
    public final void paintBody() 
    {
        
    
    paintXml();
    }
    @Override
    public void paintXml() 
        {
        show();
        }
    private void show()
        {
            // With no move and no zoom change, nothing is redrawn or blitted.
            if((xmoved!=0)|(ymoved!=0)|(ZoomChanged))
            {
            try{
            int tileSize = 128;
            int fwth=MainCanvas.screanSpec.ScreenWidth;
            int fhgt=MainCanvas.screanSpec.ScreenHeight;
            int Hwidth,Hheight;
            Hwidth = (fwth >>1);
            Hheight = (fhgt >>1);
            Graphics gr=MapImage.getGraphics();
            // Each 128-pixel tile shrinks to this size on screen, for example 64 at divisor 2.
            int slicesiz = tileSize / mapzom;
            int zmoveo=MoveNo;   
            boolean XpaintCondition=false,YpaintCondition=false;
            if(keypn==0)
                {    
                    // A move in screen pixels becomes map pixels times the divisor.
                    currentXposition+=xmoved*mapzom;
                    currentYposition+=ymoved*mapzom;
                }
            int txpos=currentXposition,typos=currentYposition;
            txpos=txpos/mapzom;
            typos=typos/mapzom;
            // The move is undone when the view centre comes within a quarter screen of an edge.
            // Example: width 240 and divisor 2 with centre X 100 gives txpos 50, and 50-60<0, so
            // the move is undone.
            if((txpos-Hwidth/2)<0)                  //left edge of the map reached
                {
                    currentXposition-=xmoved*mapzom;  
                    xmoved=0;
                    txpos=currentXposition/mapzom;
                }
            else if((Hwidth/2+txpos)>mapitm.xMax/mapzom) //right edge of the map reached
                {
                    currentXposition-=xmoved*mapzom;  
                    xmoved=0;
                    txpos=currentXposition/mapzom;
                }
            if((typos-Hheight/2)<0)                              //top edge of the map reached
                {      
                currentYposition-=ymoved*mapzom;  
                typos=currentYposition/mapzom;
                ymoved=0;
               
                }
            else if(((Hheight/2+typos)>mapitm.yMax/mapzom)) //bottom edge of the map reached
                {
                currentYposition-=ymoved*mapzom;  
                typos=currentYposition/mapzom;
                ymoved=0;
                }
            // Tile column and row that hold the view centre.
            int Xnumber=(txpos)/slicesiz,Ynomber=(typos)/slicesiz;
            int startXnumber,startYnumber;
            if(keypn==0)
            {
                // The old image is shifted by one pan step, and only the exposed strip is redrawn
                // below.
                if(xmoved>0)                    //shift the image left
                        gr.copyArea(zmoveo,0,fwth-zmoveo, fhgt, 0, 0, Graphics.TOP |Graphics.LEFT);
                        else  if(xmoved<0)          //shift the image right
                        gr.copyArea(0,0,fwth-zmoveo,  fhgt, zmoveo, 0, Graphics.TOP |Graphics.LEFT);
                        
                if(ymoved>0)                   //shift the image up
                    gr.copyArea(0,zmoveo,fwth, fhgt-zmoveo, 0, 0, Graphics.TOP |Graphics.LEFT);
                    else if(ymoved<0)      //shift the image down
                        gr.copyArea(0,0, fwth, fhgt-zmoveo, 0, zmoveo, Graphics.TOP |Graphics.LEFT);     
            }
            // Blocks the move from being added or scrolled again on a later call before ManageKey
            // runs.
            keypn=1;
            int stx,sty;
            // Offset inside the centre slice, at most 127, which still fits in a byte.
            byte Xofset=(byte)( txpos%slicesiz );    //offset
            byte Yofset=(byte)( typos%slicesiz );
            byte exactMultiple=0;
          
            if((Hwidth-Xofset)%slicesiz==0) exactMultiple=1;          //exact multiple of the slice size
            // Slices needed left of the centre tile. Example: Hwidth 120, slice 64 and offset 10
            // give 110/64+1=2, so the first tile starts at 64*(-2)+110=-18. With 128 instead of
            // 110 the exact multiple gives 2 and starts at 0.
            startXnumber=Xnumber-(((Hwidth-Xofset)/slicesiz+1-exactMultiple));//slices to paint left of the center
            
            exactMultiple=0;
            if((Hheight-Yofset)%slicesiz==0) exactMultiple=1;          //exact multiple of the slice size
            startYnumber=Ynomber-(((Hheight-Yofset)/slicesiz+1-exactMultiple));//slices to paint above the center
     
            // Both loops run until a tile starts past the screen edge.
            for(int ix=startXnumber;;ix++)
            {
               
                stx=slicesiz*(ix-Xnumber)+(Hwidth-Xofset);
                // True when this column lies in the strip that a horizontal pan exposed.
                XpaintCondition=((((xmoved>0)&(stx+slicesiz>=(fwth-zmoveo)))|((stx<zmoveo)&(xmoved<0))));
                for(int iy=startYnumber;;iy++)
                {
                    
                    sty=slicesiz*(iy-Ynomber)+(Hheight-Yofset);
                    try
                        {
                        // For example, column 7 and row 23 give mapadr+"1007"+"1023"+".jpg".
                        String tileName=mapitm.mapadr+MapIndex2String( ix )+MapIndex2String( iy )+".jpg";
                       if(sty>fhgt)break;
                            
                             YpaintCondition=((ymoved>0)&(sty+slicesiz>=(fhgt-zmoveo)))|((sty<zmoveo)&(ymoved<0));
                         // Tiles outside the map's index range are filled white.
                         if((((iy<0)|(ix*tileSize>mapitm.xMax)|(iy*tileSize>mapitm.yMax)|(ix)<0)))         
                                  {
                           
                            gr.setColor(255, 255, 255);
                           gr.fillRect(stx, sty, slicesiz, slicesiz);
                            }
                            else{
                           // Tiles outside the exposed strips keep the content that copyArea
                           // shifted there.
                           if((YpaintCondition|XpaintCondition|ZoomChanged))
                              
                            gr.drawImage(Zoomout(tileName,mapzom),stx,sty,Graphics.TOP|Graphics.LEFT);
                            }
                        }
                    catch(Exception e)
                        {
                        // A tile that fails to load gives a null image, drawImage throws, and the
                        // slice is filled white here.
                        gr.setColor(255, 255, 255);
                        gr.fillRect(stx, sty, slicesiz, slicesiz);
                        }
                        
                }
                if(stx>fwth)break;  
                paintxstart = currentXposition-Hwidth;
                paintxend = currentXposition+Hwidth;
                
            }
            frame.graphic.setClip(0,0,MainCanvas.screanSpec.ScreenWidth,MainCanvas.screanSpec.ScreenHeight);
            frame.graphic.drawImage(MapImage,0,0,Graphics.TOP|Graphics.LEFT);
            Showallpoints();
            // Marker offset from the centre in screen pixels; it is drawn at the centre minus this
            // offset.
            int xpointerofsetfromcenter=txpos-Xpointer/mapzom;
            int ypointerofsetfromcenter=typos-Ypointer/mapzom;
            if((ypointerofsetfromcenter<(Hheight))&(xpointerofsetfromcenter<(Hwidth)))         
                {
                try{
                frame.graphic.drawImage(MapPointerImage,(Hwidth-xpointerofsetfromcenter),(Hheight-ypointerofsetfromcenter), Graphics.HCENTER|Graphics.VCENTER);
                }catch(Exception e){}
                }
            // Clearing the pending state makes later paints skip the redraw until a key sets it
            // again.
            xmoved=0;
            ymoved=0;
            ZoomChanged=false;
            }
            catch(Exception e){}
            // Reached only when a redraw happened, so the icons are drawn over each new map image.
            DrawZoomIcon();
            }
            
            
            
        }
    private void DrawZoomIcon()
        {
        try
            {
            // Both icons sit one twelfth of the width from the top; the zoom-out icon sits that
            // margin plus 30 pixels left of the right edge.
            int offs=MainCanvas.screanSpec.ScreenWidth/12;
            frame.graphic.setClip(0,0,MainCanvas.screanSpec.ScreenWidth,MainCanvas.screanSpec.ScreenHeight);
            frame.graphic.drawImage(ZoominImg,offs,offs,Graphics.TOP|Graphics.LEFT);
            frame.graphic.drawImage(ZoomoutImage,MainCanvas.screanSpec.ScreenWidth-offs-30,offs,Graphics.TOP|Graphics.LEFT);
            }
        catch(Exception e){}
        }
    private void Showallpoints()
        {
        if(showPointers)
            {
        try{
        int txpos=currentXposition/mapzom,typos=currentYposition/mapzom;
        int fwth=  MainCanvas.screanSpec.ScreenWidth;
        int fhgt=  MainCanvas.screanSpec.ScreenHeight;
        int Hwidth,Hheight;
        Hwidth = (fwth >>1);
        Hheight = (fhgt >>1);
        int x,y;
        // PosPointers holds triples, and only the second and third values are used here, as map x
        // and y.
        for(int i=0;i<maplayeritm.PosPointers.length;i=i+3)
            {
            
            x=txpos-maplayeritm.PosPointers[i+1]/mapzom;
            y=typos-maplayeritm.PosPointers[i+2]/mapzom;
            
            try
                {
                // Each cursor is anchored bottom-centre so its tip marks the point; a failure
                // skips only that point.
                if((y<Hheight)&(x<Hwidth)){
                if(maplayeritm.MapCursor!=null)
                frame.graphic.drawImage(maplayeritm.MapCursor,(Hwidth-x),(Hheight-y), Graphics.BOTTOM | Graphics.HCENTER);
                    }
                }
            catch(Exception e)
                {
            
                }
            }
        }
        catch(Exception e)
            {
            
            }
            }
        }
   /**
    * Shrinks a 128x128 tile by an integer factor, using nearest pixels, in two passes. Divisor 1
    * returns the loaded image as it is, 0 returns null, and a failed load returns null.
    */
   public static Image Zoomout(String path, int zf)
   {
      
int slicesiz=128;
Image img=null;
int srcWidth = slicesiz;
int srcHeight = slicesiz;
int screenWidth;
int screenHeight;
      try {
         img = Image.createImage(path);
         if(zf==1)
             return img;
         srcWidth=slicesiz;
         srcHeight=slicesiz;
         if(zf==0)
         return null;
      } catch (Exception e) {
         return img;
      }
      try{
      screenWidth=srcWidth/zf;
      screenHeight=srcHeight/zf;
      Image tmp = Image.createImage(screenWidth, srcHeight);
      Graphics g = tmp.getGraphics();
      int pos = 0;
      // Each destination column is clipped to one pixel, and the source is drawn shifted left by
      // x*zf. Example: with zf 4, column 5 takes source column 20.
      for (int x = 0; x < screenWidth; x++) {
         g.setClip(x, 0, 1, srcHeight);
         g.drawImage(img, x - pos, 0, Graphics.LEFT | Graphics.TOP);
         pos += zf;
      }
      
      img = Image.createImage(screenWidth, screenHeight);
      g = img.getGraphics();
      pos = 0;
      // Same trick for rows, applied to the column-shrunk image.
      for (int y = 0; y < screenHeight; y++) {
         g.setClip(0, y, screenWidth, 1);
         g.drawImage(tmp, 0, y - pos, Graphics.LEFT | Graphics.TOP);
         pos += zf;
      }
      }catch(Exception e){img=null;}
      return img;
   }
    
/**
 * Turns a tile index into a four-character code. Example: 7 gives "1007", 42 gives "1042" and 5000
 * gives "5000"; 10000 or more gives "1".
 */
private String MapIndex2String(int no)
    {
    String ss="1";
        if(no<10) ss="100"+no;
       else if(no<100) ss="10"+no;
       else if(no<1000) ss="1"+no;
       else if(no<10000) ss=""+no;
       return ss;
    }
}
