/*
 * Keeps a cookie jar across HTTP requests. Each request gets a Cookie header built from the stored
 * cookies it may carry, and processHeader then reads the response's Set-Cookie headers to add new
 * cookies or update existing ones. get and post open connections through HttpProxy.proxyHttpConnect;
 * postFormData sends a multipart body through HttpPost. Cookies are matched by name alone; a stored
 * cookie goes only to the host that last set it, a secure one only over https, regardless of its
 * domain, path or expiry.
 */
package pd.pfranz.http;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class HttpSession {
    /**
     * Holds at most one Cookie per name, because Cookie equality compares names only.
     */
    Vector cookies = null;
    public HttpSession(){
        cookies = new Vector();
    }

    public InputStream postFormData(String strUrl,Hashtable parms)throws MalformedURLException,IOException{
        // getPost has already written and closed the request body, so reading headers in
        // processHeader fetches the response.
        HttpPost post = HttpPost.getPost(strUrl,parms,getCookieString(new URL(strUrl)));
        URLConnection con = post.getConnection();
        processHeader(con);
        return con.getInputStream();
    }

    public InputStream post(String strUrl,boolean followRedirects) throws MalformedURLException, IOException{
        return sendRequest(strUrl,true,followRedirects);
    }

    public InputStream get(String strUrl,boolean followRedirects)throws MalformedURLException,IOException{
        return sendRequest(strUrl,false,followRedirects);
    }

    protected InputStream sendRequest(String strUrl,boolean isPost,boolean followRedirects) throws MalformedURLException,
                                                                    IOException{
        System.out.println("URL = "+strUrl);
        // setFollowRedirects is static and changes the default for every HttpURLConnection created
        // later in the JVM; the instance setter below applies to this connection only.
        URLConnection con = HttpProxy.proxyHttpConnect(new URL(strUrl));
        // The method must be set before connect; for a non-HTTP URL the cast throws
        // ClassCastException.
        if(isPost)((HttpURLConnection)con).setRequestMethod("POST");
        String cookieString = getCookieString(con.getURL());
        if(cookieString!=null)con.setRequestProperty("Cookie",cookieString);
        HttpURLConnection.setFollowRedirects(followRedirects);
        ((HttpURLConnection)con).setInstanceFollowRedirects(followRedirects);
        con.setDoInput(true);
        con.setDoOutput(true);
        con.setAllowUserInteraction(true);
        con.connect();
        processHeader(con);
        return con.getInputStream();
    }

    /**
     * Joins cookies as name=value with "; " and trims the final separator, so cookies a=1 and b=2
     * give "a=1; b=2". Cookies of another host, and secure ones when url is not https, are left
     * out. It returns null when none is left, so no Cookie header is sent.
     */
    protected String getCookieString(URL url){
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<cookies.size();i++){
            Cookie c = (Cookie)cookies.elementAt(i);
            if(!url.getHost().equalsIgnoreCase(c.host)||(c.isSecure()&&!"https".equals(url.getProtocol())))continue;
            sb.append(c.getName());
            sb.append("=");
            sb.append(c.getValue());
            sb.append("; ");
        }
        String cookieString = null;
        if(sb.length()>0){
            sb.setLength(sb.length()-2);
            cookieString = sb.toString();
        }
        return cookieString;
    }
    /**
     * Walks header indexes from 0 until both key and value are null. Index 0 is normally the
     * status line with a null key, which the case-insensitive compare skips. For "id=abc; path=/;
     * secure" it stores the name id with value abc, the path /, and secure set to true. Only the
     * first '=' splits a token, so a value may itself contain '='.
     */
    protected void processHeader(URLConnection con){
        int index = 0;
        while(true){
            String key = con.getHeaderFieldKey(index);
            String value = con.getHeaderField(index);
            if(key==null&&value==null)break;
            if("Set-Cookie".equalsIgnoreCase(key)){
                StringTokenizer parser = new StringTokenizer(value,";");
                String token = parser.nextToken().trim();
                String cookieName = null;
                String val = null;
                Date expires = null;
                boolean secure =false;
                int ix = token.indexOf('=');
                cookieName = token.substring(0,ix);
                val = token.substring(ix+1);
                Cookie cookie = new Cookie(cookieName);
                cookie.setValue(val);
                // contains and indexOf use name-only equality, so a repeated name updates the
                // stored cookie in place and keeps any attributes not sent again; the host that sent
                // it is always taken over.
                if(!cookies.contains(cookie)){
                    cookies.addElement(cookie);
                }else{
                    cookie = (Cookie)cookies.elementAt(cookies.indexOf(cookie));
                    cookie.setValue(val);
                }
                cookie.host = con.getURL().getHost();
                while(parser.hasMoreTokens()){
                    token = parser.nextToken().trim();
                    String attribute = null;
                    int eix = token.indexOf('=');
                    if("secure".equalsIgnoreCase(token)){
                        cookie.setSecure(true);
                    }else if(eix>=0){
                        attribute = token.substring(0,eix);
                        val = token.substring(eix+1);
                        if("expires".equalsIgnoreCase(attribute)){
                            try{
                                // Uses the lenient Date(String) parser; on failure the error is
                                // printed and the earlier expiry is kept.
                                expires = new Date(val);
                                cookie.setExpires(expires);
                            }catch(Throwable t){
                                t.printStackTrace();
                            }
                        }else if("domain".equalsIgnoreCase(attribute)){
                            cookie.setDomain(val);
                        }else if("path".equalsIgnoreCase(attribute)){
                            cookie.setPath(val);
                        }
                    }
                }
            }
            index++;
        }
    }

    /**
     * The array is new, but the Cookie objects are the same ones the session keeps updating.
     */
    public Cookie[] getCookies(){
        Cookie[] cs = new Cookie[cookies.size()];
        cookies.copyInto(cs);
        return cs;
    }

    /**
     * Returns the first cookie whose name matches; a null name throws NullPointerException.
     */
    public Cookie getCookie(String name){
        Cookie cookie = null;
        for(int i=0;i<cookies.size();i++){
            cookie=(Cookie)cookies.elementAt(i);
            if(name.equals(cookie.getName())){
                return cookie;
            }
        }
        return null;
    }

    /**
     * A non-static inner class, so each Cookie needs an enclosing HttpSession instance.
     */
    public class Cookie{
        String name;
        String value;
        String path;
        String domain;
        /** The host that set the cookie; getCookieString sends it to this host only. */
        String host;
        Date expires;
        boolean secure;

        public Cookie(String name){
            this.name = name;
        }
        /**
         * hashCode and equals depend only on name, which is what makes the Vector lookups in
         * processHeader find an existing cookie.
         */
        public int hashCode(){
            return name.hashCode();
        }

        public boolean equals(Object o){
            if(o==null)return false;
            return name.equals(((Cookie)o).getName());
        }

        public String getName(){
            return this.name;
        }
        public void setName(String name){
            this.name = name;
        }
        public String getValue(){
            return this.value;
        }
        public void setValue(String value){
            this.value = value;
        }
        public String getPath(){
            return this.path;
        }
        public void setPath(String path){
            this.path = path;
        }
        public String getDomain(){
            return this.domain;
        }
        public void setDomain(String domain){
            this.domain = domain;
        }
        public boolean isSecure(){
            return this.secure;
        }
        public void setSecure(boolean secure){
            this.secure = secure;
        }
        public Date getExpires(){
            return this.expires;
        }
        public void setExpires(Date date){
            this.expires = date;
        }


    }

    /**
     * Demo that GETs each argument URL without following redirects, prints the cookies collected
     * so far, then prints the response body line by line.
     */
    public static void main(String[] args){
        try{
            HttpSession hs = new HttpSession();
            Hashtable parms = new Hashtable();
            parms.put("login","login");
            parms.put("username","demo");
            parms.put("game","18831");
            parms.put(".cgifields","game");
            DataInputStream inp = null;
            for(int i=0;i<args.length;i++){
                inp = new DataInputStream(hs.get(args[i],false));
                Cookie[] cs = hs.getCookies();
                for(int j=0;j<cs.length;j++){
                    System.out.println("name = "+cs[j].getName()+" value = "+cs[j].getValue());
                }
                String line = null;
                while((line = inp.readLine())!=null){
                    System.out.println(line);
                }
            }
        }catch(Throwable t){
            t.printStackTrace();
        }
    }
}
