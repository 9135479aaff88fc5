/*
 * Builds one URLClassLoader over a set of jar files, and follows each jar's manifest Class-Path
 * entries recursively so that the jars they name are loaded too. Both constructors pass the names
 * to init, which calls processJar for each name. processJar records a ProcessedJar holding the
 * file name, its jar: URL and its manifest, then recurses into the Class-Path names, skipping
 * names it has already seen and files that do not exist. init copies the collected list into
 * parallel arrays, so index i of getJarFile and getManifest refers to the same jar, in discovery
 * order. main is a command-line check that loads a named class and prints the first jar's
 * manifest.
 */
package pd.pfranz.classloader;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.jar.Manifest;

/**
 * JarClassLoader loads classes from jar files and the jars named in their manifest Class-Path.
 *  
 */
public class JarClassLoader
{
	/**
	 * Built by init over every collected jar URL; it stays null until init has run.
	 */
	URLClassLoader classLoader;

	/**
	 * File names in the order processJar found them, parallel to manifests.
	 */
	String[] jars;

	/**
	 * Manifest of the jar at the same index in jars.
	 */
	Manifest[] manifests;

	/**
	 * Creates
	 * 
	 * @param filename
	 */
	public JarClassLoader( String filename )
	{
		// A single name is wrapped in a one-element array so both constructors share init.
		String[] temp = new String[1];
		temp[0] = filename;
		init( temp );
	}

	/**
	 * Creates
	 * 
	 * @param jarFiles
	 */
	public JarClassLoader( String[] jarFiles )
	{
		init( jarFiles );
	}

	/**
	 * Jars are collected depth-first: for arguments a.jar and b.jar where a.jar's Class-Path names
	 * c.jar, the order is a.jar, c.jar, b.jar.
	 */
	protected void init( String[] jarFiles )
	{
		List jarList = new ArrayList();

		for ( int i = 0;i < jarFiles.length;i++ )
		{
			processJar( jarList, jarFiles[i] );

		}
		// This local array of URLs hides the field of the same name, so the String field is
		// reached through this.jars below.
		URL[] jars = new URL[jarList.size()];
		manifests = new Manifest[jarList.size()];
		this.jars = new String[jarList.size()];

		for ( int i = 0;i < jars.length;i++ )
		{
			ProcessedJar pJar = (ProcessedJar) jarList.get( i );
			jars[i] = pJar.getUrl();
			manifests[i] = pJar.getManifest();
			this.jars[i] = pJar.getFilename();
		}

		// A class loaded by the bootstrap loader reports a null loader, so the thread's context
		// loader becomes the parent instead.
		ClassLoader parentLoader = getClass().getClassLoader();
		if ( parentLoader == null )
		{
			parentLoader = Thread.currentThread().getContextClassLoader();
		}
		classLoader = new URLClassLoader( jars, parentLoader );
	}

	protected void processJar( List jarList, String filename )
	{
		// The probe matches because ProcessedJar.equals compares only file names as strings; the
		// same check stops Class-Path cycles from recursing forever.
		if ( jarList.contains( new ProcessedJar( filename, null, null ) ) )
		{
			return;
		}
		File file = new File( filename );
		// A missing file is skipped without a message and gets no index.
		if ( !file.exists() )
		{
			return;
		}
		// Builds a jar URL for the whole archive, e.g. C:\lib\a.jar becomes
		// jar:file:C:/lib/a.jar!/.
		String urlString = "jar:file:" + filename.replace( '\\', '/' ) + "!/";
		try
		{
			System.out.println("classload url: "+urlString);
			URL url = new URL( urlString );
			JarURLConnection jarConn = (JarURLConnection) url
					.openConnection();
			Manifest manifest = jarConn.getManifest();
			ProcessedJar pJar = new ProcessedJar( filename, url, manifest );
			// The jar is added before its Class-Path is followed, so a cycle back to it hits the
			// contains check above.
			jarList.add( pJar );
			List classPath = pJar.getClassPath();

			String newName;
			for ( int i = 0;i < classPath.size();i++ )
			{
				// Class-Path entries are resolved against this jar's directory, e.g. lib/a.jar
				// with entry b.jar gives lib/b.jar; a bare file name keeps the entry as written.
				if ( file.getParent() == null
						|| file.getParent().length() == 0 )
				{
					newName = (String) classPath.get( i );
				}
				else
				{
					newName = file.getParent() + "/" + classPath.get( i );

				}

				processJar( jarList, newName );
			}

		}
		catch (Throwable t)
		{
			// Any failure is printed, and processing goes on with the remaining names.
			t.printStackTrace();
		}

	}

	public ClassLoader getLoader()
	{
		return classLoader;
	}

	/**
	 * Valid indexes run from 0 to getJarFileCount() - 1.
	 */
	public String getJarFile( int index )
	{
		return jars[index];
	}

	public Manifest getManifest( int index )
	{
		return manifests[index];
	}

	public int getJarFileCount()
	{
		return jars.length;
	}

	/**
	 * One discovered jar, with its Class-Path parsed as soon as the manifest is set.
	 */
	static class ProcessedJar
	{
		private String filename;

		private URL url;

		private Manifest manifest;

		private List classPath;

		public ProcessedJar( String filename, URL url, Manifest manifest )
		{
			setFilename( filename );
			setUrl( url );
			setManifest( manifest );
		}

		/**
		 * @return Returns the filename.
		 */
		public String getFilename()
		{
			return filename;
		}
		/**
		 * @param filename
		 *            The filename to set.
		 */
		public void setFilename( String filename )
		{
			this.filename = filename;
		}
		/**
		 * @return Returns the url.
		 */
		public URL getUrl()
		{
			return url;
		}
		/**
		 * @param url
		 *            The url to set.
		 */
		public void setUrl( URL url )
		{
			this.url = url;
		}
		/**
		 * @return Returns the manifest.
		 */
		public Manifest getManifest()
		{
			return manifest;
		}
		/**
		 * @param manifest
		 *            The manifest to set.
		 */
		public void setManifest( Manifest manifest )
		{
			this.manifest = manifest;
			// Parsing here means the constructor already fills classPath.
			processManifest();
		}
		protected void processManifest()
		{
			if ( manifest == null )
			{
				return;
			}
			// The value is split on spaces, e.g. "a.jar lib/b.jar" gives [a.jar, lib/b.jar]; runs
			// of spaces count as one separator.
			String classpath = manifest.getMainAttributes().getValue(
					"Class-Path" );
			// A manifest without Class-Path yields an empty list, while a null manifest leaves
			// classPath null.
			classPath = new ArrayList();
			if ( classpath == null )
			{
				return;
			}
			StringTokenizer st = new StringTokenizer( classpath, " " );
			while ( st.hasMoreTokens() )
			{
				classPath.add( st.nextToken() );
			}
		}
		public List getClassPath()
		{
			return classPath;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals( Object obj )
		{
			if ( obj instanceof ProcessedJar && obj != null )
			{
				ProcessedJar temp = (ProcessedJar) obj;
				return temp.getFilename().equals( filename );
			}
			return false;
		}

	}

	/**
	 * args[0] is a jar path and args[1] a class name. The loader is stored in the system
	 * properties and read back to check identity, then args[1] and this class are loaded and
	 * initialized through it. Finally the manifest at index 0 is printed, which is the args[0] jar
	 * when it exists.
	 */
	public static void main( String[] args )
	{
		try
		{
			JarClassLoader jcl = new JarClassLoader( args[0] );
			ClassLoader loader = jcl.getLoader();
			System.getProperties().put( "CustomClassLoader", loader );
			if ( System.getProperties().get( "CustomClassLoader" ) == loader )
			{
				System.out.println( "Class Loader is the same" );
			}
			try
			{
				Class.forName( args[1], true, loader );
			}
			catch (Throwable t)
			{
				System.out.println( "Unable to find argv[1]" );
			}
			try
			{
				Class.forName( JarClassLoader.class
						.getName(), true, loader );
			}
			catch (Throwable t)
			{
				System.out.println( "Unable to find test.JarClassLoader" );
			}

			// If the args[0] jar was skipped, the arrays are empty and this throws; the outer
			// catch prints it.
			Manifest manifest = jcl.getManifest( 0 );
			Map map = manifest.getEntries();
			Object[] list = map.keySet().toArray();
			System.out.println(
					"main = " + manifest.getMainAttributes() );
			for ( int i = 0;i < list.length;i++ )
			{
				System.out.println( "Key = " + list[i] );
				System.out.println( "value = " + map.get( list[i] ) );
			}
			System.out.println( "Created By: "
					+ manifest.getMainAttributes().getValue( "Created-By" ) );
			System.out.println( "SFBOL-Plugin: "
					+ manifest.getMainAttributes().getValue( "SFBOL-Plugin" ) );
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}
	}
}
