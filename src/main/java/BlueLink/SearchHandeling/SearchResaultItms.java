/*
 * Keeps search hits in the order they are added. Each hit's Index equals its position, because it
 * is assigned the count before adding and Clear empties the whole list.
 */
package BlueLink.SearchHandeling;

import java.util.Vector;

public class SearchResaultItms 
{
	Vector SearchresultItms=new Vector();

	public void Clear()
	{
		

		SearchresultItms.removeAllElements();
		
	}

public void AddSearchItm(int Id,int Pos,byte Type)
{
	short index=(short)length();
	SearchResaultItm tItm=new SearchResaultItm(index,Id,Pos,Type);
	SearchresultItms.addElement(tItm);
}

public void AddSearchItm(int Id,int Pos,byte Type,int stind,int edind)
{
	short index=(short)length();
	SearchResaultItm tItm=new SearchResaultItm(index,Id,Pos,Type,stind,edind);
	SearchresultItms.addElement(tItm);
}

public int length()
{
	return SearchresultItms.size();
}



/**
 * Returns the first hit with that id, or null when there is none. Ids from different types can
 * coincide, so the first match wins.
 */
public SearchResaultItm GetItmbyId(short Id)
{
	for(int i=0; i<length(); i++)
	{
	SearchResaultItm itm=(SearchResaultItm)SearchresultItms.elementAt(i);

	if(itm.Id==Id)
	{
		return itm;
		
	}
		
	}

	return null;
	
}
/**
 * Index must be below length(), or Vector.elementAt throws.
 */
public SearchResaultItm GetItmbyIndex(short Index)
{
		return (SearchResaultItm) SearchresultItms.elementAt(Index);
	}
}
