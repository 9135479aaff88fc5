/*
 * Checked exception for a faulty record definition file, or for a record column that has no
 * definition; it carries only an optional message.
 */
package pd.berkley;

/**
 *  This exception is thrown whenever there is an artifact
 *  detected in a record definition file or when a column is specified
 *  in a record but does not have a definition for it.
 */
public class BadRecordDefinitionException extends Exception{

	public BadRecordDefinitionException(){
		super();
	}
	public BadRecordDefinitionException( String message){
		super( message );
	}	
}
