/*
 * Shows a sponsored-app promotion before the game starts. The constructor builds a request on the
 * calling thread from the base URL, the app id and the last promoted id kept in record 1 of the
 * Myrs record store. It then fetches a reply of '#'-ended fields, parses them, saves the new id
 * and downloads the picture, and only then switches from the loading state to the ad state. A
 * failure along that path sets nextScreen, which the run loop, polling every 80 ms, turns into a
 * switch to the game Screen. In the ad state, keys and taps scroll the description in 20-pixel
 * steps, open the app URL through the platform, or skip to the game.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class ShowAd extends Canvas implements Runnable {
    /**
     * Default base URL for the promotion request; the constructor replaces it with the
     * Promotion-URL application property when the descriptor supplies one.
     */
    String PROMOTION_URL    =  ""; //Your url for getting promotional content.
    int    PROMOTION_APPID  =   117;//Your Application id
    /**
     * Set by the failure paths in CreateConnection and writeResponse; the run loop reads it, calls
     * showGame once and clears it.
     */
    boolean nextScreen=false;
    RecordStore recordStore = null;
    MIDlet mid;
    HttpConnection connection = null;
    InputStream inputstream = null;
    /**
     * Promotion picture, assigned only by getImage before the state turns to STATE_AD, which paint
     * relies on when it measures im.
     */
    Image im=null;
    int myappid;
    String url;
    String response;
    static final int STATE_LOADING =0;
    static final int STATE_AD =1;
    /**
     * Stays STATE_LOADING until writeResponse has parsed the reply, stored the id and loaded the
     * picture.
     */
    int currentState = STATE_LOADING;
    /**
     * Vertical shift of the description in pixels; every change moves it by 20 together with
     * scrolledLines, so it always equals -20 times scrolledLines.
     */
    int scrollOffset=0;
    int SCREEN_WIDTH = 0;
    int SCREEN_HEIGHT = 0;
    Image upArr,DnArr;
    /**
     * Lines scrolled down so far; it stays between 0 and font.lastline + 1, because a step down is
     * allowed while it is at most lastline (lastline 3 lets it reach 4).
     */
    int scrolledLines=0;
    String gameid;
    String recommendedgame;

    String imageurl;
    String gamedescr;
    String gameurl;
    String update;
    int X1=0,X2=10,stringlength;
    AFont font;
/**
 * The whole fetch runs inside this constructor, so the caller's screen switch and thread start
 * come only after the network work has finished or failed.
 */
public ShowAd(MIDlet midlet) throws RecordStoreException
	{
		setFullScreenMode(true);
		SCREEN_WIDTH= this.getWidth();
        SCREEN_HEIGHT = this.getHeight();
        url=PROMOTION_URL;
        String promotionUrl=midlet.getAppProperty("Promotion-URL");
        if(promotionUrl!=null)
            url=promotionUrl;
        myappid=PROMOTION_APPID;
        System.out.println("url"+url+" "+"appid"+myappid);
        font = new AFont();
        // Opened, and created if absent, before Createurl, which reads record 1 from it.
        recordStore=RecordStore.openRecordStore("Myrs", true);
        mid=midlet;
		currentState = STATE_LOADING;
		Createurl();
		try {
			// Only the up arrow is loaded; paint draws the down arrow from this same image
			// mirrored and rotated by 180 degrees.
			upArr = Image.createImage("/Uponselect.png");			
		} catch (IOException ex) {
			ex.printStackTrace();
		}	

	}
/**
 * Arrow positions saved by paint for pointerPressed; they stay zero until the first paint in the
 * ad state with scrolling on.
 */
int scrly=0;
int scrollupx=0;
int scrollDnx=0;
    protected void paint(Graphics g) {
		switch (currentState) {
		case STATE_LOADING:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(255, 0, 0);
			font.drawString(g,"PLEASE WAIT....",SCREEN_WIDTH/2-50,SCREEN_HEIGHT/2,0,1);
			break;
		case STATE_AD:
			g.setColor(0, 0, 0);
			g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
			g.setColor(0);
			g.fillRect(0, SCREEN_HEIGHT-30, SCREEN_WIDTH, 30);
			int SponsoredWidth=font.stringWidth(" Sponsored Apps",1);
			// The description is drawn first, then the header band and footer bar are filled over
			// it, so text scrolled beneath either is hidden. With a 320-pixel screen and a
			// 60-pixel picture the text starts at 60+40+32=132 plus scrollOffset, while the band
			// covers 0 to 60+40+15=115.
			font.wrapTextBIG1(g,gamedescr,10,im.getHeight()+SCREEN_HEIGHT/8+SCREEN_HEIGHT/10+scrollOffset,(getWidth()-10),(getHeight()-50),1);
			g.setColor(0x00000000);
			g.fillRect(0,0, SCREEN_WIDTH, im.getHeight()+SCREEN_HEIGHT/8+15);
			font.drawString(g," Sponsored Apps",(SCREEN_WIDTH-SponsoredWidth)/2,5,0,1);
			g.setColor(0xff,0,0);
			g.drawLine(0,font.BIG_FONT_STRIP.getHeight(),SCREEN_WIDTH,font.BIG_FONT_STRIP.getHeight());
			g.drawImage(im,(SCREEN_WIDTH-im.getWidth())/2-20,10+font.BIG_FONT_STRIP.getHeight(),0);
			font.wrapTextBIG(g,recommendedgame, (SCREEN_WIDTH-font.stringWidth(recommendedgame,1))/2 ,15+font.BIG_FONT_STRIP.getHeight()+im.getHeight(),(getWidth()-50),getHeight(),1);
	
			g.setColor(0x00000000);
			g.fillRect(0, (SCREEN_HEIGHT-30), SCREEN_WIDTH, 30);
				g.setColor(0xffffff);
				g.drawLine(0,im.getHeight()+SCREEN_HEIGHT/8+10,SCREEN_WIDTH,im.getHeight()+SCREEN_HEIGHT/8+10);
			g.setColor(0xff0000);
			g.drawLine(0, SCREEN_HEIGHT-30, SCREEN_WIDTH, SCREEN_HEIGHT-30);
			g.drawLine(SCREEN_WIDTH/3,SCREEN_HEIGHT-30,SCREEN_WIDTH/3,SCREEN_HEIGHT);
			g.drawLine((SCREEN_WIDTH-15)-font.stringWidth("Skip",1), SCREEN_HEIGHT-30, (SCREEN_WIDTH-15)-font.stringWidth("Skip",1), SCREEN_HEIGHT);
			font.drawString(g,"Download",10,SCREEN_HEIGHT-20,0,1);
			font.drawString(g,"Skip",(SCREEN_WIDTH-10)-font.stringWidth("Skip",1), SCREEN_HEIGHT-20, 0, 1);
		// Each arrow shows only while there is room to scroll that way, using the same bounds that
		// keyPressed and pointerPressed check.
		if(font.scroll)
		{
			if(scrolledLines>0)
                g.drawImage(upArr,SCREEN_WIDTH/3+upArr.getWidth(),SCREEN_HEIGHT-upArr.getHeight(),0);
			if(scrolledLines<=font.lastline)
                g.drawRegion(upArr, 0, 0,upArr.getWidth(),upArr.getHeight(), Sprite.TRANS_MIRROR_ROT180,SCREEN_WIDTH/3+3*upArr.getWidth(), SCREEN_HEIGHT-upArr.getHeight(), 0);
								
							// The tap areas follow wherever the arrows were last painted.
							scrly = SCREEN_HEIGHT-upArr.getHeight();
							scrollupx = SCREEN_WIDTH/3+upArr.getWidth();
							scrollDnx = SCREEN_WIDTH/3+3*upArr.getWidth();				
						}
			break;
		}
	}
    /**
     * The remapping runs before the state checks, so the rewritten gameAction is what the UP and
     * DOWN tests below compare.
     */
    public void keyPressed(int keyCode) {
        
        boolean keyChanged = false;
        
        int gameAction = getGameAction(keyCode);
        
        // On QWERTY devices the number keys have no game actions; map letter codes to keypad codes
        if(getGameAction(KEY_NUM0)==0){
            if(getGameAction(KEY_NUM1)==0){
                if(getGameAction(KEY_NUM2)==0){
                    if(getGameAction(KEY_NUM3)==0){
                        if(getGameAction(KEY_NUM4)==0){
                            if(getGameAction(KEY_NUM5)==0){
                                if(getGameAction(KEY_NUM6)==0){
                                    if(getGameAction(KEY_NUM7)==0){
                                        if(getGameAction(KEY_NUM8)==0){
                                            if(getGameAction(KEY_NUM9)==0){
                                                
                                                // keyChanged lets only the first matching rule
                                                // rewrite gameAction.
                                                if(gameAction == 106) {
                                                    gameAction = KEY_POUND;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 117 && !keyChanged)    {
                                                    gameAction = KEY_STAR;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 109 && !keyChanged)    {
                                                    gameAction = KEY_NUM0;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 114 && !keyChanged) {
                                                    gameAction = KEY_NUM1;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 116 && !keyChanged){
                                                    gameAction = KEY_NUM2;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 121 && !keyChanged) {
                                                    gameAction = KEY_NUM3;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 102 && !keyChanged){
                                                    gameAction = KEY_NUM4;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 103 && !keyChanged){
                                                    gameAction = KEY_NUM5;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 104 && !keyChanged){
                                                    gameAction = KEY_NUM6;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 118 && !keyChanged){
                                                    gameAction = KEY_NUM7;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 98 && !keyChanged) {
                                                    gameAction = KEY_NUM8;
                                                    keyChanged = true;
                                                }
                                                
                                                if(gameAction == 110 && !keyChanged){
                                                    gameAction = KEY_NUM9;
                                                    keyChanged = true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }    
                        }
                    }
                }   
            }
        }
        
        if(currentState==STATE_AD)
		{
				// The left soft key opens the promoted app's URL through the platform without
				// changing the displayed screen.
				if(keyCode==KeyEvent.getLeftSoftkeyCode(this))
				{
					url=gameurl;
					try{
									mid.platformRequest(url);
								}
								catch(ConnectionNotFoundException ex){
									ex.printStackTrace();}

				}
				
		
				
				
				// Each step down moves the text up 20 pixels; paint hides the down arrow once
				// scrolledLines passes font.lastline.
				if(gameAction == Canvas.DOWN && font.scroll)
				{
					if(scrolledLines<=font.lastline)
					{
						scrolledLines++;
						scrollOffset-=20;
					}
				}
				if(gameAction  == Canvas.UP  && font.scroll)
				{
					if(scrolledLines>0)
					{
						scrolledLines--;
						scrollOffset+=20;
					}
				}
		}
			
		if(currentState==STATE_AD)
		{
			
			// The right soft key skips straight to the game.
			if(keyCode  == KeyEvent.getRightSoftkeyCode(this))
				{				
                    showGame();				
					}
				
		}
        
        
    }
	
	/**
	 * Hands control to a new Screen, built with fixed 240 and 320 rather than the measured canvas
	 * size, and starts a thread running it.
	 */
	void showGame()
	{
	try{
			Screen scr =new Screen(240,320,mid);
			Display.getDisplay(mid).setCurrent(scr);
			Thread myThread = new Thread(scr);
			myThread.start();

		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
    
	/**
	 * Tap areas are tested in order: down arrow, up arrow, Download cell, Skip cell; a tap inside
	 * an arrow column that misses the arrow row reaches no other branch.
	 */
	public void pointerPressed(int x, int y)
	{
		if(currentState==STATE_AD)
		{
			
			
			if(x>scrollDnx&&x<(scrollDnx+upArr.getWidth())&&font.scroll)
			{
				if(y>scrly&&font.scroll)
				{
					if(scrolledLines<=font.lastline)
					{
						scrolledLines++;
						scrollOffset-=20;
					}
				}
			}
			else if(x>scrollupx&&x<(scrollupx+upArr.getWidth())&&font.scroll)
			{
				if(y>scrly&&font.scroll)
				{
					if(scrolledLines>0)
					{
						scrolledLines--;
						scrollOffset+=20;
					}
				}
			}
			else if(x>0&&x<(SCREEN_WIDTH/3))
			{
				if(y>SCREEN_HEIGHT - 30)
				{
					url=gameurl;
					try{
									mid.platformRequest(url);
								}
								catch(ConnectionNotFoundException ex){
									ex.printStackTrace();}
				}
				
			}
			
			
			else if(x>((SCREEN_WIDTH-15)-font.stringWidth("Skip",1))&&x<SCREEN_WIDTH&&y>SCREEN_HEIGHT - 30)
			{
					showGame();

			}
		}
        
    }
    /**
     * Ticks every 80 ms without end; a failure flagged during the constructor's fetch, before this
     * thread started, leads to showGame on the first tick.
     */
    public void run() {
        while(true){
            try {
                Thread.sleep(80);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
			if(nextScreen==true)
			{showGame();
			nextScreen=false;
			}
            repaint();
        }
    }
	/**
	 * Sends a GET and reads the whole body one byte at a time into response, each byte becoming
	 * one char.
	 */
	private void CreateConnection(String url) {
    

		try {
			connection = (HttpConnection) Connector.open(url);

			connection.setRequestMethod(HttpConnection.GET);
			String responseMsg = connection.getResponseMessage().toString();
			int responseCode = connection.getResponseCode();
			// Only a 200 reply assigns response; otherwise it is never set here, so the indexOf
			// call below throws and the catch sets nextScreen.
			if (responseCode == HttpConnection.HTTP_OK) {
				response="";
				int c = 0;
				inputstream = connection.openInputStream();
				while ((c = inputstream.read()) != -1) {
					response=response+(char)c;
				}
				inputstream.close();
				connection.close();
			}
		// A reply containing "Could not connect" is neither parsed nor flagged.
		if(response.indexOf("Could not connect") < 0)
		{
			writeResponse(response);
		}
		}			
			
		
		
		catch (Exception ex) {			
			// Any exception from opening, reading or checking the reply hands over to the game
			// through the run loop.
			nextScreen=true;
			
		}
		finally {
			// Also closes the stream and connection on the failure path, which skipped the close
			// calls above; an IOException from closing is ignored.
			try {
				if(inputstream!=null)inputstream.close();
				if(connection!=null)connection.close();
			} catch (IOException ex) {}
		}
	}
	/**
	 * A parse failure such as a missing '#', or a failed picture download, ends in the catch,
	 * which sets nextScreen.
	 */
	private void writeResponse(String recstr) {
        
         		
         		try {
					gameid=parseString(recstr,"id");
					recommendedgame=parseString(recstr,"title");
					imageurl=parseString(recstr,"imageurl");
					gamedescr=parseString(recstr,"description");
					gameurl=parseString(recstr,"appurl");
					// Record 1 holds the last promoted id: overwrite it when the store has
					// records, otherwise add it; in a new store the first added record gets ID 1.
					if(recordStore.getNumRecords()!= 0)
					{	
						updaterecord(gameid);
					}
					else
					{
							writeRecord(gameid);				
					}
					// The id is saved before the picture is fetched, so a failed download still
					// advances lastid for the next request.
					getImage(imageurl);
					// Set last, so paint never sees the ad state without im and the parsed text.
					currentState=STATE_AD;
					}
				catch(Exception e)
				{
					
					nextScreen=true;
				
				}
        
         		
         	}		
	
	/**
	 * Reopens Myrs and appends the id as bytes in the platform's default encoding.
	 */
	private void writeRecord(String recordId) {
		
		try {
			recordStore = RecordStore.openRecordStore("Myrs", true);

		try {

			byte[] b = recordId.getBytes();
			recordStore.addRecord(b, 0, b.length);
			String recstr;
			byte[] data = recordStore.getRecord(1);

			recstr = new String(data, 0, data.length);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
			
		}
	}
	/**
	 * Overwrites record 1 in place, so later runs keep replacing the same saved id; if record 1
	 * does not exist, the RecordStoreException is printed and nothing is stored.
	 */
	private void updaterecord(String gameid) {
		
		try {
			recordStore = RecordStore.openRecordStore("Myrs", true);
			byte[] b=gameid.getBytes();
			recordStore.setRecord(1, b, 0, b.length);
		} catch (RecordStoreException ex) {
			ex.printStackTrace();
		}
		
	}

	/**
	 * Finds the first occurrence of the key, skips it plus one separator character, and returns
	 * the text up to the next '#'. For "id=42#title=Ball#" and key "id": start 0+2+1=3, next '#'
	 * at 5, result "42". With no '#' after the key, endLocation is -1 and substring throws.
	 */
	public String parseString(String serverString, String str) {
		serverString = serverString.trim();
		str = str.trim();
		int initialLocation = serverString.indexOf(str);
		initialLocation += str.length() + 1;
		int endLocation = serverString.indexOf("#", initialLocation);
		return serverString.substring(initialLocation, endLocation);
	}
/**
 * Buffers the whole body in memory because Image.createImage needs the complete byte array;
 * undecodable data throws IllegalArgumentException, which also reaches writeResponse's catch.
 */
private void getImage(String imageurl) throws IOException
	{
		
		ContentConnection connection1;
        DataInputStream iStrm = null; 
		try {
			connection1=(ContentConnection)Connector.open(imageurl);
 
            ByteArrayOutputStream bStrm = null; 
            try{ 
                iStrm=connection1.openDataInputStream(); 
                // ContentConnection includes InputStream -- you can extract 
                // the data.
                
                int ch;
                bStrm=new ByteArrayOutputStream();
                while((ch=iStrm.read())!=-1) 
                    bStrm.write(ch);  
 
                byte imageData[]; 
                
                    imageData=bStrm.toByteArray(); 
                    bStrm.close(); 
 
                    // create the image from the byte array 
                    
                    im=Image.createImage(imageData,0,imageData.length); 
                
            } 
            finally{ 
                // clean up 
                if(iStrm!=null)iStrm.close(); 
                if(connection1!=null)connection1.close(); 
            } 
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex; // no picture: writeResponse goes on to the game
		}
	}
/**
 * Sends the last saved id, or 101 when the store is empty, giving for example the base URL plus
 * "&appid=117&lastid=101". The parameters are joined with '&' only, so any '?' must already be in
 * the base URL.
 */
private void Createurl()
{
        try {
            String url1 = null;

        String lastid = "";
            if (recordStore.getNumRecords() == 0) {
                lastid = "101";
                
            } else {
				byte[] data = recordStore.getRecord(1);
                lastid=new String(data, 0, data.length);
			
                
            }   url1=url+"&appid="+myappid+"&lastid="+lastid;
                // Fetching, parsing and saving all run on the caller's thread from here.
                CreateConnection(url1);
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (InvalidRecordIDException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }

}
		

}
