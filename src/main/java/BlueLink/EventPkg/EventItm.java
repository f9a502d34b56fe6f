/*
 * One scheduled jump: a target menu ID and the tick at which it fires.
 */
package BlueLink.EventPkg;

public class EventItm {
    public short TargetMenuID;
    public long JumpTime;
    public byte Type;  

    /**
     * Leaves Type at 0, which Events treats as a one-shot event.
     */
    public EventItm(short TargetMenuID,long JumpTime){
        this.TargetMenuID = TargetMenuID;
        this.JumpTime = JumpTime;
    }

    public EventItm(short TargetMenuID,long JumpTime,byte Type){
        this.TargetMenuID = TargetMenuID;
        this.JumpTime = JumpTime;
        this.Type = Type;
    }
}
