/*
 * Holds one search hit. Id is a menu, sub-item or file-table id, depending on Type. Pos is where
 * drawing of the text starts, and Index is the hit's place in the result list.
 */
package BlueLink.SearchHandeling;

public class SearchResaultItm 
{
	public int Id ;
	public int Pos;
	public byte Type;
	public short Index;
	public int TextStartIndex;
	public int TextEndIndex;

	public SearchResaultItm(short index,int Id,int Pos,byte Type)
	{
		this.Id=Id;
		this.Pos=Pos;
		this.Type=Type;
		Index=index;
	}
	/**
	 * Only this constructor sets the text start and end indexes; the other leaves them 0.
	 */
	public SearchResaultItm(short index,int Id,int Pos,byte Type,int TextStartIndex,int TextEndIndex)
	{
		this.Id=Id;
		this.Pos=Pos;
		this.Type=Type;
		Index=index;
		this.TextStartIndex=TextStartIndex;
		this.TextEndIndex=TextEndIndex;
	}

}
