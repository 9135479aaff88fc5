/*
 * Opens connections through an HTTP proxy, either as a raw TCP tunnel or as an HttpURLConnection
 * carrying proxy credentials and extra headers. createHttpProxy reads the system properties
 * proxySet, http.proxyHost and http.proxyPort; when proxySet is not "true" it returns an instance
 * with no server, and connect then opens a direct socket. connect writes a CONNECT request, reads
 * the proxy's reply headers and returns the socket positioned at the start of tunnelled data.
 * connectHttp goes through URL.openConnection, so whatever routing that applies is used and this
 * class only adds request headers.
 */
package pd.pfranz.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.HashMap;
import java.util.Set;

import pd.pfranz.util.Base64;

public class HttpProxy{
    String proxyServer;
    int proxyPort;
    String username;
    String password;
    HashMap extraHeaders;

   /**
    * Demo that opens a tunnel to port 80 through a fixed proxy; the returned socket is not used
    * further.
    */
   public static void main(String[] args){
       HttpProxy proxy = new HttpProxy("www-proxy.example",80);
       try{
          proxy.connect("www.yahoo.com",80);
       }catch(Throwable t){t.printStackTrace();}
   }
    public static HttpProxy createHttpProxy(){
       HttpProxy proxy = null;
       if(System.getProperty("proxySet","false").equals("true")){
           // The port stays 80 when http.proxyPort is missing or not numeric, since
           // Integer.valueOf throws in either case and the error is swallowed.
           int port = 80;
           try{
               port = Integer.valueOf(System.getProperty("http.proxyPort")).intValue();
           }catch(Throwable t){
           }
           proxy = new HttpProxy(System.getProperty("http.proxyHost"),port);
       }else{
           proxy = new HttpProxy();
       }        
       return proxy;
    }

    public static Socket proxyConnect(String host,int port)throws IOException{
        return  createHttpProxy().connect(host,port);
    }

    public static HttpURLConnection proxyHttpConnect(URL url)throws IOException{
        return  createHttpProxy().connectHttp(url);
    }

    public static InputStream proxyHttpStream(URL url)throws IOException{
        return createHttpProxy().connectHttpStream(url);
    }

    public static InputStream proxyHttpStream(URL url,HashMap extraHeaders)throws IOException{
        HttpProxy proxy = createHttpProxy();
        proxy.setExtraHeaders(extraHeaders);        
        return proxy.connectHttpStream(url);
    }

    public HttpProxy(){
    }
    
    /**
     * Reads http.proxyUser and http.proxyPassword, treating empty strings as unset, then prints
     * the settings with the password masked.
     */
    public HttpProxy(String server,int port){
        this.proxyServer = server;
        this.proxyPort = port;
        if(System.getProperty("http.proxyUser")!=null){
            this.username = System.getProperty("http.proxyUser");
            if(this.username.length()==0)this.username=null;
        }
        if(System.getProperty("http.proxyPassword")!=null){
            this.password = System.getProperty("http.proxyPassword");
            if(this.password.length()==0)this.password=null;
        }
        
        System.out.println("proxy host = "+proxyServer);
        System.out.println("proxy port = "+proxyPort);
        System.out.println("proxy user = "+this.username);
        System.out.println("proxy pass = "+(this.password==null?null:"********"));
    }
    /**
     * Unlike the two-argument constructor, this one neither reads system properties nor prints
     * anything.
     */
    public HttpProxy(String server,int port,String userName,String pw){
        this.proxyServer = server;
        this.proxyPort = port;
        this.username = userName;
        this.password = pw;
    }

    public void setExtraHeaders(HashMap headers){
         this.extraHeaders = headers;
    }
    /**
     * Proxy-Authorization is added whenever username is set. Because the extra headers are applied
     * after it, an extra header with the same name replaces it.
     */
    public HttpURLConnection connectHttp(URL url)throws IOException{
         HttpURLConnection con = (HttpURLConnection)url.openConnection();
         if(this.username!=null){
            con.setRequestProperty("Proxy-Authorization",
                                "Basic "+Base64.encode(this.username+":"+this.password));
         }
         if(this.extraHeaders!=null){
             // The raw HashMap is cast per entry, so a key or value that is not a String throws
             // ClassCastException.
             for(String key : (Set<String>)this.extraHeaders.keySet()){
                 String value = (String)extraHeaders.get(key);
                 System.out.println("HttpProxy: header key = "+key+"value = "+value);
                 con.setRequestProperty(key,value);
             }
         }else{
             System.out.println("HttpProxy: no extra headers");
         }
        return con;
    }
    public InputStream connectHttpStream(URL url)throws IOException{
         // getInputStream performs the request, so all headers are already fixed at this point.
         return this.connectHttp(url).getInputStream();
    }
    
    public Socket connect(String serverName,int serverPort)throws IOException{
        Socket sock = null;
        String reason = null;
        int resultCode = -1;
    
        // With no proxy server configured, a plain socket goes straight to the target.
        if(this.proxyServer==null){
            return new Socket(serverName,serverPort);
        }
        sock = new Socket(this.proxyServer,this.proxyPort);
        DataInputStream inp = new DataInputStream(sock.getInputStream());
        OutputStreamWriter osw =  new OutputStreamWriter(sock.getOutputStream());
        // set up raw HTTP connection via proxy
        osw.write("CONNECT " + serverName + ":" + serverPort + " HTTP/1.0\r\n");
        if(this.username != null)
            osw.write("Proxy-Authorization"+": "+"Basic"+" "+ Base64.encode(this.username+":"+this.password)+"\r\n");
        // The empty line ends the request headers; flush is needed because OutputStreamWriter
        // buffers and the proxy would otherwise never see the request.
        osw.write("\r\n");
        osw.flush();
        
        String temp= null;
        // Reads the reply headers up to the blank line, so the caller's first read from the socket
        // is tunnelled data. For "HTTP/1.0 200 Connection established" the spaces are at 8 and 12,
        // so reason is "200". A status line with no second space is skipped without being parsed.
        while((temp =  inp.readLine())!=null){
            if(resultCode < 0){
                // status code sits between the first and second space of the status line
                int index = temp.indexOf(" ");
                if(index<0)continue;
                int end = temp.indexOf(" ",index+1);
                if(end < 0) continue;
            
                reason = temp.substring(index+1,end);
                try{
                    resultCode = Integer.valueOf(reason).intValue();
                }catch(Throwable t){
                    t.printStackTrace();
                }
            }
            // If the stream ends before a blank line, the loop exits and resultCode may still be
            // -1, which leads to the exception below.
            if(temp.length()==0)break;
        }    
        // Only code 200 returns the open socket; any other code, including -1 when none was
        // parsed, closes it and throws.
        if(resultCode == 200) {
            return sock;
        }else{
            sock.close();
            throw new IOException("Bad Result for Proxy = " + resultCode);
        }    
    
    }
}
