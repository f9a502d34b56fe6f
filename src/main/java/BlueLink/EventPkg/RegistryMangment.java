/*
 * Tracks registration state and prompt tries, kept in RMS record 1. The constructor parses the
 * prompt schedule and, in force or selective mode, loads the saved state. Events calls
 * GetNextPromptTime to space prompts, and SaveData writes the state back.
 */
package BlueLink.EventPkg;

import BlueLink.Enums.EnumRegisteryType;
import BlueLink.Forms.MainCanvas;
import BlueLink.Tools.Tools;

public class RegistryMangment {
    public boolean Registerd = false;
    short TriedCount = 0;
    byte RegisteryType = 0;
    short FirstPromptTime = 0;
    short PromptPeriod = 0;
    short PromptCount = 0;
    public short TargetMenuId = 0;
    String PreDefCode = "";
    boolean firsttime = true;
    public String RedData = "g";
    
    public RegistryMangment(byte[] tContent){
        InitRegisteryData(tContent);
        MangeReg();
    }
    
    private void MangeReg(){
        switch (RegisteryType){
            case EnumRegisteryType.RegDisable:{
                //Disable
            }
            break;
            case EnumRegisteryType.RegForce:{
                GetStoredData();
                if (!Registerd){
                }
            }break;
            case EnumRegisteryType.RegSelective:{
                GetStoredData();
                if (!Registerd){
                }
            }break;
        }
    }
    
    public long GetNextPromptTime(long Currenttime){
        // The first allowed call returns the initial delay without counting a try; each later call
        // counts one. With PromptCount 2 the calls give FirstPromptTime, PromptPeriod,
        // PromptPeriod, then -1.
        if ((RegisteryType != EnumRegisteryType.RegDisable) & !Registerd & (TriedCount < PromptCount)){
            if (firsttime){
                firsttime = false;
                return Currenttime + FirstPromptTime;
            }else{
                TriedCount++;
                return Currenttime + PromptPeriod;
            }            
        }else{
            return -1;
        }
    }

    private void GetStoredData(){
        byte[] StoredData = MainCanvas.readWriteRMS.readRecord(1);
        // A non-empty record must hold at least two bytes: the registered flag (1 means
        // registered) and the try count, read as unsigned from 0 to 255.
        if (StoredData.length > 0){
            if (StoredData[0] == 1){
                Registerd = true;
            }else{
                Registerd = false;
            }            
            TriedCount = (short)(StoredData[1] & 0x00FF);
            RedData += new byte[]{62,(byte)(StoredData[0]+48),(byte)(StoredData[0]+48)};
        }else{
            Registerd = false;
            TriedCount = 0;
        }
    }

    public void SaveData(){

        byte treged = 0;
        if (Registerd){
            treged = 1;
        }
        // Uses the same two-byte layout GetStoredData reads; a count above 255 wraps, so 300 is
        // stored as 44.
        MainCanvas.readWriteRMS.writeRecord(1, new byte[]{treged ,(byte)(TriedCount & 0x00FF)});
    }

    /**
     * Layout: byte 0 is the mode, byte pairs 1-2, 3-4, 5-6 and 7-8 hold the first delay, prompt
     * count, period and target menu, and the text code runs from byte 9 to the end.
     */
    private void InitRegisteryData(byte[] tContent){
        int pointer = 0;

        RegisteryType = tContent[pointer];
        pointer++;

        FirstPromptTime = (short)Tools.Dbytes2int(tContent[2],tContent[pointer]);
        pointer+=2;

        PromptCount = (short)Tools.Dbytes2int(tContent[4],tContent[pointer]);
        pointer+=2;

        PromptPeriod = (short)Tools.Dbytes2int(tContent[6],tContent[pointer]);
        pointer+=2;

        TargetMenuId  = (short)Tools.Dbytes2int(tContent[8],tContent[pointer]);
        pointer+=2;

        PreDefCode = new String(tContent,pointer,tContent.length-9);
        
    }
}
