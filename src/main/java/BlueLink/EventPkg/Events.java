/*
 * Keeps a list of scheduled menu jumps and, when polled with the current tick, reports which menu
 * to jump to. Ordinary events fire once and are dropped; type-20 events are rescheduled through
 * MainCanvas.registryMangment until it returns -1.
 */
package BlueLink.EventPkg;

import BlueLink.Forms.MainCanvas;
import BlueLink.Tools.Tools;

import java.util.Vector;

public class Events {
    Vector eventItms = new Vector();

    public void Add(byte[] BodyText){
        // Record layout: bytes 0 and 1 give the jump tick and bytes 2 and 3 the target ID, each
        // pair passed to Tools.Dbytes2int with the higher index first.
        int JumpTime = Tools.Dbytes2int(BodyText[1],BodyText[0]);
        short TargetMenuID = (short)Tools.Dbytes2int(BodyText[3], BodyText[2]);
        eventItms.addElement(new EventItm(TargetMenuID, JumpTime));
    }

    public void Add(short TargetMenuID,long JumpTime){
        eventItms.addElement(new EventItm(TargetMenuID, JumpTime));
    }

    public void Add(short TargetMenuID,long JumpTime,byte type){
        eventItms.addElement(new EventItm(TargetMenuID, JumpTime,type));
    }

    public EventItm GetEventItm(int ItmNo){
        return (EventItm)eventItms.elementAt(ItmNo);
    }

    /**
     * A match needs JumpTime exactly equal to CurrentTick, so a skipped tick misses the event; if
     * several match, the last one in the list wins, and -1 means none did.
     */
    public short ChekForEvent(long CurrentTick){
        EventItm titm;
        short TargetId = -1;
        // Removing inside the loop shifts later items down, so the index steps back after a removal.
        for (int i = 0; i< eventItms.size();i++){
            titm = GetEventItm(i);
            if (titm.JumpTime == CurrentTick){
                TargetId = titm.TargetMenuID;
                switch (titm.Type){
                    case 20:
                        // registry prompt: reschedule until no prompts remain
                        titm.JumpTime = MainCanvas.registryMangment.GetNextPromptTime(CurrentTick);
                        if (titm.JumpTime == -1){
                            eventItms.removeElement(titm);
                            i--;
                        }
                    break;
                    default:
                        eventItms.removeElement(titm);
                        i--;
                    break;
                }
            }
        }
        return TargetId;
    }
}
