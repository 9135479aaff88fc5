/*
 * Keeps one Random per int user ID in a Hashtable. getRandom returns null for an unknown ID, and
 * setRandom replaces any earlier entry.
 */
package pd.random;

import java.util.Hashtable;

public class RandomConnectionPool
{
  Hashtable randomConnections;
  
  public RandomConnectionPool ()
  {
    randomConnections = new Hashtable();
  }
  
  public Random getRandom(int userID)
  {
    return (Random)randomConnections.get( new Integer(userID));
  }
  
  public void setRandom(int userID, Random ranDie)
  {
    randomConnections.put( new Integer(userID), ranDie);
  }
}
