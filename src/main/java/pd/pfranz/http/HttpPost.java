/*
 * Builds and sends one multipart/form-data POST request over a URLConnection, one part at a time.
 * The calls must run in order: construct, optionally set credentials and proxy properties, init to
 * open the connection and output stream, any number of sendField or sendFile calls, end to write
 * the closing delimiter and close the body, then readResponse. getPost runs that whole sequence
 * from a Hashtable, turning File values into file parts and everything else into text fields.
 * Proxy settings live in JVM-wide system properties, so every instance shares them, and init reads
 * proxySet when choosing the auth header.
 */
package pd.pfranz.http;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import pd.pfranz.util.Base64;

public class HttpPost {

    private URL url;
    private URLConnection urlConn;
    private DataOutputStream out;
    private DataInputStream input;

    /**
     * Goes in the Content-Type header; each part delimiter in the body is "--" followed by this
     * value, which is the literal written by sendFile, sendField and end.
     */
    private final String boundary = "---------------------------7cf28a38630";
    /**
     * Read only in init, so the username and password must be set before init runs.
     */
    private String pwd;
    private String username;
    
    public HttpPost(String url)  throws MalformedURLException{
        this.url = new URL(url);
    }
    
    /**
     * A null cookies string means no Cookie header is sent.
     */
    public void init(String cookies) throws IOException {
        this.urlConn = url.openConnection();
 
        urlConn.setDoInput(true);
        urlConn.setDoOutput(true);
        urlConn.setUseCaches(false);
 
        // For a non-HTTP URL the cast throws ClassCastException; it is printed and the request
        // continues with the connection's default method.
        try{
            ((HttpURLConnection)urlConn).setRequestMethod("POST");
        }catch (Exception ex){
            ex.printStackTrace();        
        }

        urlConn.setRequestProperty
            ("Content-Type", "multipart/form-data; boundary="+boundary);

        // Both values must be non-null. The header name depends on proxySet at the moment init
        // runs, so useProxy or setProxy must be called earlier.
        if(this.username!=null&&this.pwd!=null){
            if(System.getProperty("proxySet","false").equals("true")){
                this.urlConn.setRequestProperty("Proxy-Authorization", "Basic "+
                    Base64.encode(this.username+":"+this.pwd));
            }else{
                this.urlConn.setRequestProperty("Authorization", "Basic "+
                    Base64.encode(this.username+":"+this.pwd));
            }
        }
        if(cookies!=null){
            this.urlConn.setRequestProperty("Cookie",cookies);
        }

        // All request headers must be set before this point, because URLConnection rejects
        // setRequestProperty once connected.
        urlConn.connect();
 
        // out stays null until init, so sendField, sendFile or end called earlier throw
        // NullPointerException.
        out = new DataOutputStream(urlConn.getOutputStream());

    }
    /**
     * filename is both the path opened on disk and the name reported in the part header. If the
     * file cannot be opened, the part headers are already written when FileNotFoundException is
     * thrown.
     */
    public void sendFile(String title,String filename) throws FileNotFoundException, IOException{
        int ch = 0;

        out.writeBytes("-----------------------------7cf28a38630");
        out.writeBytes("\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\""+title+
                    "\"; filename=\""+filename+"\"\r\n");
        out.writeBytes("Content-Type: application/octet-stream\r\n");
        out.writeBytes("\r\n");

            // copy the file contents into the request body
        BufferedInputStream input = 
            new BufferedInputStream(new FileInputStream(filename));
        while((ch = input.read())!= -1){
            out.writeByte(ch);
        }
        try{
            input.close();
        }catch(Throwable t){
        }
        // The CRLF ends the part body so the next delimiter starts on its own line.
        out.writeBytes("\r\n");
    }

    public void sendField(String name,String value)throws IOException{
 
        out.writeBytes("-----------------------------7cf28a38630");
        out.writeBytes("\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\""+name+"\"");
        out.writeBytes("\r\n");
        out.writeBytes("\r\n");
        // writeBytes keeps only the low byte of each char, so characters above 255 do not reach
        // the body unchanged.
        out.writeBytes(value);
        out.writeBytes("\r\n");
    }

    public void end() throws IOException {

        // The trailing "--" marks this as the final delimiter.
        out.writeBytes("-----------------------------7cf28a38630--\r\n");
  
        try{
            out.flush();
            out.close();
        }catch(Exception ex){        
        }
        
    }    

    /**
     * Call only after end; getInputStream then returns the server's response to the finished body.
     */
    public InputStream readResponse()throws IOException{
        return this.urlConn.getInputStream();
    }

    /**
     * true sets the fixed host and port shown for http and https; false only clears proxySet and
     * leaves the host and port properties in place.
     */
    public void useProxy(boolean flag){
        if(flag){
            System.getProperties().put("proxySet","true");
            System.getProperties().put("http.proxyHost","proxy");
            System.getProperties().put("http.proxyPort","3128");
            System.getProperties().put("https.proxyHost","proxy");
            System.getProperties().put("https.proxyPort","3128");
        }else{
            System.getProperties().put("proxySet","false");
        }
    }

    public void setProxy(String host,String port){
        System.getProperties().put("proxySet","true");
        System.getProperties().put("http.proxyHost",host);
        System.getProperties().put("http.proxyPort",port);
        System.getProperties().put("https.proxyHost",host);
        System.getProperties().put("https.proxyPort",port);
    }

    public void setPassword(String pwd){
        this.pwd = pwd;
    }

    public void setUser(String user){
        this.username = user;
    }
    public URLConnection getConnection(){
        return this.urlConn;
    }
    public static InputStream post(String url,Hashtable parms) throws IOException, 
            FileNotFoundException, MalformedURLException{
        return post(url,parms,null);
    }
    public static InputStream post(String url,Hashtable parms,String cookies) throws IOException, 
            FileNotFoundException, MalformedURLException{
        return getPost(url,parms,cookies).readResponse();
    }

    /**
     * Hashtable enumeration order is not insertion order, so the order of the parts is
     * unspecified. Keys must be Strings, otherwise the casts throw ClassCastException; for a File
     * value, toString yields its path, which sendFile then opens.
     */
    public static HttpPost getPost(String url,Hashtable parms,String cookies) throws IOException, 
            FileNotFoundException, MalformedURLException{
        HttpPost post = new HttpPost(url);
        post.init(cookies);
        Object key,value;
        for(Enumeration e=parms.keys();e.hasMoreElements();){
            key = e.nextElement();
            value = parms.get(key);
            if(value instanceof File){
                post.sendFile((String)key,value.toString());
            }else{
                post.sendField((String)key,value.toString());
            }
            key = null;
            value = null;
        }
        post.end();
        return post;
    }
}
