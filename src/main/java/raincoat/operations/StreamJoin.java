/*
 * Takes a stream name on construction, which the constructor does not keep.
 */
package raincoat.operations;

public class StreamJoin 
{

	public StreamJoin(String streamName) 
	{	
	}
}
