/*
 * Searches menu text and file names for the keyboard input, turns each hit into a row, and draws
 * the rows as a scrollable list. The calls run in order: DoSearch fills searchResultItms,
 * InitSelectableControls registers one control per hit and sets the scroll limit, and paintXml
 * draws only the rows that fit in the frame. The items to search are read once, from this item's
 * own text part, when the object is built.
 */
package BlueLink.SearchHandeling;

import BlueLink.Enums.EnumMenuTypes;
import BlueLink.FileTableTools.FileItem;
import BlueLink.Forms.MainCanvas;
import BlueLink.MenuClasses.BaseMenuItm;
import BlueLink.MenuClasses.SearchMenu;
import BlueLink.MenuItmMng.MenuItmManager;
import BlueLink.ThemeB.MenuFrame;
import BlueLink.ThemeB.Rectangle;
import BlueLink.Tools.Tools;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class SearchHandeler extends BaseMenuItm{


	public SearchMenu Searchmnu;
	public String LastSearchText;
	
	public int Lpos;
	SearchableItms searchableItms;
	public SearchResaultItms searchResultItms;
	
	public SearchHandeler(short tId,MenuFrame tframe,int TopPos)
	{
		super(tId,tframe);
		LastSearchText="";
		
		Lpos=1;
		LastSearchText="";

		// The text part is either a single 0xff byte, meaning every library, text and short-text
		// menu, or a list of two-byte menu ids.
		searchableItms=new SearchableItms(MenuItmManager.getTextPart(menuitm));
		searchResultItms=new SearchResaultItms();
		Height=0;

	}
	
	public void InitSelectableControls(int TopPos)
	{
		int ControlTop=TopPos;
		frame.Top= TopPos;

		int scrwth=MainCanvas.screanSpec.FrameWidth;
		int leftpos=MainCanvas.screanSpec.FrameLeft; 
		// Existing controls are dropped. The first control registered is the search menu's own
		// strip, placed just above TopPos, and then one control per result follows, in result
		// order.
		MainCanvas.ControlMangment.Clear();
		Rectangle rect=new Rectangle(frame.Left,TopPos-ItmHeight-10,frame.Width,ItmHeight+10,(byte)0);
		MainCanvas.ControlMangment.AddControl(rect,-2,(byte)-1,Searchmnu);

		
		for (short i = 0; i < searchResultItms.length(); i++)
		{
			SearchResaultItm titm=searchResultItms.GetItmbyIndex(i);
			// Each row is ItmHeight tall, stacked from TopPos down, and carries the result's
			// index, id and type so a selection can find its hit.
			MainCanvas.ControlMangment.AddControl(new  Rectangle(leftpos,ControlTop,scrwth,ItmHeight,(byte)0),titm.Index,(byte)16,titm.Id,titm.Type);
			ControlTop+=ItmHeight;

		}
		Height=searchResultItms.length()*ItmHeight;
		MaxYpos=(Height/ItmHeight)-(MainCanvas.screanSpec.FrameHeight/ItmHeight)+1;
		// Counts the rows, rounded up, and the rows the frame holds, one fewer when the frame is
		// an exact multiple. For example, 10 results, ItmHeight 30 and FrameHeight 120 give 10 - 3
		// + 1 = 8.
		int titmcap=Height/ItmHeight;
		int tframcap=MainCanvas.screanSpec.FrameHeight/ItmHeight;
		if(Height % ItmHeight!=0)
		{
			titmcap++;
			
		}
		if(MainCanvas.screanSpec.FrameHeight % ItmHeight==0)
			{
			tframcap--;
			
		}
		MaxYpos=(titmcap-tframcap)+1;
		MainCanvas.CurrentMenu.MaxYpos=this.MaxYpos;
       	// The reported height includes one extra row on top of the results.
       	Height=(searchResultItms.length()*ItmHeight)+ItmHeight;;
		
	}


	public  final void paintBody()
	{
		super.paintBody();
		
	}
	public void paintXml()
	{
		if(MainCanvas.ScreenGraphic.getTranslateX()==0)
		{
		int ItmYPos=0;
		int XOfset=15;
		
		// When this is the current menu, drawing starts at the frame top and the list shifts up by
		// Ypos rows.
		if(Id==MainCanvas.CurrentMenu.Id)
		{			
			ItmYPos=MainCanvas.screanSpec.FrameTop;;
			frame.Top=-Ypos*ItmHeight;
			
		}

					for (short i = 0; i < searchResultItms.length(); i++)
					{
						//itm drown continue
						if(frame.Top+ItmYPos<MainCanvas.screanSpec.FrameTop)
						{
						ItmYPos+=ItmHeight;
							
						}else
						{
							int ButtonLimit=MainCanvas.screanSpec.FrameTop+MainCanvas.screanSpec.FrameHeight;
							if(frame.Top+ItmYPos+ItmHeight>ButtonLimit)
							{
								//finish drowin itms
								break;
								
							}
							
							SearchResaultItm titm=searchResultItms.GetItmbyIndex(i);
							// Offset that centres the font vertically in a row.
							int midof=(ItmHeight-MainCanvas.Fnt.GetFont(MenuItmManager.getFontByte(menuitm)).FontHeight)/2;
							Rectangle rect;
							int IconSize;
							//paint menus
							
							switch (titm.Type)
							{
							case 1:
								//menu type
								{
									short tmenuitm=MenuItmManager.getId(titm.Id);
									IconSize=PaintMenuIcon(ItmYPos,titm.Id);
									rect=new Rectangle(frame.Left+XOfset,frame.Top+ItmYPos+midof,frame.Width-30-IconSize,ItmHeight,MenuItmManager.getAlign(menuitm));
									MainCanvas.mstring.DrawLineString(MenuItmManager.getName(tmenuitm),0xff000000,0,-1,MainCanvas.ScreenGraphic,MenuItmManager.getFontByte(tmenuitm),rect);
									ItmYPos+=ItmHeight;
								}

								break;
							case 2:
								//itm types
								{
									
									short tsmenuitm=MenuItmManager.getId(titm.Id);
									
								IconSize=30;
								
								rect=new Rectangle(frame.Left+XOfset,frame.Top+ItmYPos+midof,frame.Width-30-IconSize,ItmHeight,MenuItmManager.getAlign(menuitm));
								frame.graphic.setClip(frame.Left+frame.Width-30, frame.Top+ItmYPos, 30, ItmHeight);
								frame.graphic.drawImage(MainCanvas.StextIcon, frame.Left+frame.Width-30, frame.Top+ItmYPos+15, Graphics.BOTTOM | Graphics.LEFT);
								MainCanvas.mstring.DrawLineString(MenuItmManager.getTextPart(tsmenuitm),0xff000000,titm.Pos,ItmHeight*5/4,MainCanvas.ScreenGraphic,MenuItmManager.getFontByte(tsmenuitm),rect);
								
								ItmYPos+=ItmHeight;
								}
								break;
								
							case  4:
								//file items
								
								FileItem fileItem=MainCanvas.filetable.fileitems[titm.Id];
								IconSize=PaintMenuIcon(ItmYPos,fileItem);
								
								rect=new Rectangle(frame.Left+XOfset,frame.Top+ItmYPos+midof,frame.Width-30-IconSize,ItmHeight,MenuItmManager.getAlign(menuitm));
								MainCanvas.mstring.DrawLineString(fileItem.PersionName,0xff000000,0,-1,MainCanvas.ScreenGraphic,MenuItmManager.getFontByte(menuitm),rect);
									ItmYPos+=ItmHeight;
								break;
								default:
									break;
							}
							
						}
					}
					DrownPos=Height;
	}}

	
	/**
	 * Draws the item's icon in the 30-pixel column on the right, clipped to the row, with the
	 * image's bottom edge at the row's middle. It falls back to the default icon when the item has
	 * no icon (-1) or the lookup throws, and returns the width it reserved.
	 */
	public int PaintMenuIcon(int ItmYPos,int  tId )
	{
		short IconNo=MenuItmManager.getIconNo(tId);
		try {
			if(IconNo!=-1)
			{
				frame.graphic.setClip(frame.Left+frame.Width-30, frame.Top+ItmYPos, 30, ItmHeight);
				frame.graphic.drawImage(MainCanvas.iconbox.GetIconbyId(IconNo), frame.Left+frame.Width-30,frame.Top+ItmYPos+ItmHeight/2, Graphics.BOTTOM | Graphics.LEFT);

			}else
			{
				frame.graphic.setClip(frame.Left+frame.Width-30, frame.Top+ItmYPos, 30, ItmHeight);
				frame.graphic.drawImage(MainCanvas.MenuitmIcon, frame.Left+frame.Width-30,frame.Top+ItmYPos+ItmHeight/2, Graphics.BOTTOM | Graphics.LEFT);

			}
		} catch (Exception e) {
			frame.graphic.setClip(frame.Left+frame.Width-30, frame.Top+ItmYPos, 30, ItmHeight);
			frame.graphic.drawImage(MainCanvas.MenuitmIcon, frame.Left+frame.Width-30,frame.Top+ItmYPos+ItmHeight/2, Graphics.BOTTOM | Graphics.LEFT);

		}
	
		return 30;
	}
	
	public int PaintMenuIcon(int ItmYPos,FileItem tfileitm)
	{

			frame.graphic.setClip(frame.Left+frame.Width-30, frame.Top+ItmYPos, 30, ItmHeight);
			// Centres the file's check image in the same 30-pixel column, which is why x is
			// Width-15.
			frame.graphic.drawImage(tfileitm.GetCheckImage(), frame.Left+frame.Width-15,frame.Top+ItmYPos+ItmHeight/2, Graphics.HCENTER | Graphics.VCENTER);

	
		return 30;
	}
	

	

	/**
	 * Converts the typed string into the same byte coding as the menu text, scans each searchable
	 * item by type, then resets the scroll to the top and saves the position history.
	 */
	public void DoSearch() {
		
		searchResultItms.Clear();
		
		
		
		byte[] SubString=MainCanvas.binStrhandeler.StringToBinNw1( MainCanvas.keyboardHandeler.keyboardInput.currentString);
		MainCanvas.searchHandeler.LastSearchText= MainCanvas.keyboardHandeler.keyboardInput.currentString;
		for (short i = 0; i < searchableItms.tmenuitms.length; i++)
		{
			try {
				short titm=searchableItms.tmenuitms[i];
				byte[] txtprt;
				int totitms;
				switch(MenuItmManager.getType(titm))
				{
				case EnumMenuTypes.ShortTExtMenu:
					{
						
						byte[] MainString=MenuItmManager.getTextPart(titm) ;
						// A short-text hit is recorded as type 2 with Pos set to the start of the
						// line it falls in.
						int index=SearchBytes(MainString,SubString,0,MainString.length);
						if(index>-1)
						{
							
							// walk back to the preceding separator byte or the start of the text
							int k=index;
							// Walks back to a 0x8F or 0xff byte or to the start. For example, with
							// {x,0xff,a,b,c} and a hit at 3, the walk stops at 1, so Pos is 2;
							// with no separator before the hit, Pos is 0.
							while(k!=-1 && MainString[k]!=(byte)0x8F & MainString[k]!=(byte) 0xff)
							{
								k--;
							}
							searchResultItms.AddSearchItm(titm,k+1,(byte)2);
							
						}
					
					break;
					}
				case EnumMenuTypes.TextMenu:
					{
						txtprt=MenuItmManager.getTextPart(titm);
						
						
						// The text part is a list of little-endian sub-item ids, so the bytes
						// {0x34,0x12} give the id 0x1234. Every sub-item whose name matches is
						// added as type 1.
						totitms=txtprt.length/2;
						for(short k=0;k<totitms;k++)
						{
							
							short Hb=(short)(txtprt[(k<<1)+1] & 0xff);
							short Lb=(short)(txtprt[(k<<1)] & 0xff);
							short Hw=(short)((Hb<<8));

							short subItmId=(short)(Hw+Lb);
							
							byte[] MainString=MenuItmManager.getName(subItmId) ;
							if(SearchBytes(MainString,SubString,0,MainString.length)>-1)
							{
						    searchResultItms.AddSearchItm(subItmId,0,(byte)1);

							}
						}
						break;

					}
				case EnumMenuTypes.LibraryMenu:
					{
						txtprt=MenuItmManager.getTextPart(titm);
						
						
						totitms=txtprt.length/2;
						for(int k=0;k<totitms;k++)
						{
							
							short Hb=(short)(txtprt[(k<<1)+1] & 0xff);
							short Lb=(short)(txtprt[(k<<1)] & 0xff);
							short Hw=(short)((Hb<<8));

							short subItmId=(short)(Hw+Lb);
							
							// Library ids index the file table. Only the first matching file in
							// each library is added, because of the break below.
							byte[] MainString=MainCanvas.filetable.fileitems[subItmId].PersionName ;
							if(SearchBytes(MainString,SubString,0,MainString.length)>-1)
							{
						    searchResultItms.AddSearchItm(subItmId,0,(byte)4);
						    break;
							}
						}
						break;

					}

				default:
					break;

				}

				// Scanning stops once results pass 100. A single text menu can add several hits at
				// once, so the final count may be higher.
				if(searchResultItms.SearchresultItms.size()>100)
				
				{
					break;
					
				}

			} catch (Exception e) {
				
				
			}
			
			
		}
		MainCanvas.CurrentMenu.Ypos=0;
		MainCanvas.CurrentMenu.SelectedControlIndex=2;
		//save current menu pos residance
		MainCanvas.ControlMangment.SavePosHistory(false);
		
	}
	
	
	/**
	 * This returns the first position at or after ind where substring matches, or -1 if there is
	 * none or either array is empty.
	 */
	public int SearchBytes(byte[] mainstring,byte[] substring,int ind,int lng)
	{
		int i = -1;
		if( substring.length<1 | mainstring.length<1)
		{
			return i;
		}
		for(int pos=ind ;pos<=(lng-(substring.length)) ;pos++)
		{
			if(IsEqualChars(substring[0],mainstring[pos]))
			{
				i=pos;
				boolean  hasdif=false;
				for(int j=1 ;j<substring.length ;j++)
				{
					
					try {
						if(pos+j>=mainstring.length)
						{
							hasdif=true;
							break;
							
						}
						if(IsEqualChars(substring[j],mainstring[pos+j]))
						{
							
						}else
						{
							hasdif=true;
							break;
						}
					} catch (Exception e) {
						continue;
					}
					
					
				}
				if(hasdif)
				{
					i=-1;
					
				}else
				{
					//string founded
					break;
				}
				
			}
			
		}
		return i;
		
	}
	
	/**
	 * The first byte's code decides how loose the match is. Codes up to Ch4Lng match any code in
	 * the second byte's group of four, so 9 matches 8 to 11. Codes up to Ch2Lng match the second
	 * byte's pair, so 7 matches 6 or 7. Higher codes must be equal. SearchBytes passes the typed
	 * byte first.
	 */
	public boolean IsEqualChars(byte fbyt,byte sbyt)
	{
		boolean rslt=true;
		short fchr=(short)(fbyt & 0xff);
		short schr=(short)(sbyt & 0xff);

		if(fchr <MainCanvas.binStrhandeler.Ch4Lng+1)
		{
			int dnlmt=schr-(schr%4)-1;
			int uplmt=dnlmt+5;
			rslt=fchr<uplmt & fchr>dnlmt;
			
		}else
		{
			if(fchr <MainCanvas.binStrhandeler.Ch2Lng+1)
			{
				int dnlmt=schr-(schr%2);
				rslt=fchr==dnlmt+1|fchr==dnlmt;
				
			}else
			{
				rslt=fchr==schr;
				
			}
			
			
		}
		
		
		return rslt;
		
	}
	

	public class SearchableItms
	{
		
		short [] tmenuitms;
		/**
		 * A single 0xff byte collects, in order, every menu whose type is library, text or short
		 * text. Any other single byte leaves tmenuitms null. Longer input is read two bytes per
		 * id, with the second byte of each pair passed first.
		 */
		public SearchableItms(byte[] tTextBodyPart)
		{
			tmenuitms=null;

			
			if(tTextBodyPart.length==1)
			{
				//all of items
				if(tTextBodyPart[0]==(byte)0xff)
				{
					Vector tmnuitms=new Vector();
					int i;
					for( i=0;i<MenuItmManager.TotalMenus;i++)
					{
						byte tpy=MenuItmManager.getType(i);
						if(tpy==EnumMenuTypes.LibraryMenu|tpy==EnumMenuTypes.TextMenu|tpy==EnumMenuTypes.ShortTExtMenu)
						{
							tmnuitms.addElement(new Short((short)i));
							
						}
						
					}
					tmenuitms=new short[tmnuitms.size()];
					for(i=0;i<tmnuitms.size();i++){
						
						tmenuitms[i]=((Short)tmnuitms.elementAt(i)).shortValue();
					}
				}
			}else
			{
				tmenuitms =new short[tTextBodyPart.length/2];
				for(int i=0;i<tmenuitms.length;i++){
					
					tmenuitms[i]=Tools.Dbytes2int(tTextBodyPart[(i<<1)+1],tTextBodyPart[i<<1]);
				}
				
			}
			
		}
		
	}
	
	
}
