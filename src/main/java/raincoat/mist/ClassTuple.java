package raincoat.mist;

/**
 * A bolt class together with the extra arguments passed to its constructor.
 */
public class ClassTuple {
	
	public Class aClass;
	public Object[] inputs;
	
	public ClassTuple(Class aClass, Object... inputs) {
		this.aClass = aClass;
		this.inputs = inputs;
	}

}
