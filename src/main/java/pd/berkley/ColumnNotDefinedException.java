/*
 * Unchecked exception for setting a column the Record does not define; callers need not declare
 * it, and both constructors just hand an optional message to RuntimeException.
 */
package pd.berkley;

/**
 * This class represents an Exception that occurs when the user attempts
 * to set a Columns value in a Record when the column does not exist
 * for the Record.
 */
 public class ColumnNotDefinedException extends RuntimeException {

     /**
      * default constructor
      */
     public ColumnNotDefinedException() {
         super();
     }

     /**
      * Creates an exception with the specified message.
      *
      * @param s the message
      */
     public ColumnNotDefinedException( String s ) {
         super( s );
     }

 }
