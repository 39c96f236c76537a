package raincoat.mist;

import backtype.storm.topology.IRichBolt;

import java.util.Map;

import raincoat.api.Operation;
import raincoat.api.OperationType;

public class BoltFactory {

	private Map<OperationType, ClassTuple> operationBoltMap;

	/**
	 * Constructs bolts for operations according to their operation type.
	 * 
	 * @param operationBoltMap maps each operation type to the bolt class and extra constructor arguments used to implement it
	 */
	public BoltFactory(Map<OperationType, ClassTuple> operationBoltMap) {
		this.operationBoltMap = operationBoltMap;
	}
			
	/**
	 * The bolt class + arguments for the constructor have to 
	 * be provided for the operation's type in order to use this method.
	 */
	public IRichBolt boltForOperation (Operation<?> operation) throws IllegalArgumentException {
		
		try {
			ClassTuple boltClassTuple = operationBoltMap.get(operation.getInputType());
			Class[] inputArgumentTypes = boltConstructorInputTypes(operation);
			Object[] inputs = boltConstructorInputs(operation);
			return (IRichBolt) boltClassTuple.aClass.getConstructor(inputArgumentTypes).newInstance(inputs);
		} catch (Exception e) {
			throw new IllegalArgumentException("Could not find a bolt using the the inputs defined satisfying operation type: " +
					operation.getInputType());
		}
	}
	/**
	 * Returns an array with the arguments types needed to create an instance of the bolt
	 */
	private Class<?>[] boltConstructorInputTypes (Operation operation) {
		//retrieves the ClassTuple from the map so you have access to ClassTuple.aClass and ClassTuple.inputs
		ClassTuple boltClassTuple = operationBoltMap.get(operation.getInputType());
		int inputSize = boltClassTuple.inputs.length;
		//one extra slot for the operation itself
		Class[] inputArgumentTypes = new Class[inputSize +1];
		//Hard coded first argument as type
		inputArgumentTypes[0] = Operation.class;
		for (int i = 1; i < inputArgumentTypes.length; i++) {
			inputArgumentTypes[i] = boltClassTuple.inputs[i - 1].getClass().getInterfaces()[0];
		}
		return inputArgumentTypes;
	}
	
	private Object[] boltConstructorInputs(Operation operation) {
		ClassTuple boltClassTuple = operationBoltMap.get(operation.getInputType());
		int inputSize = boltClassTuple.inputs.length;
		Object[] inputs = new Object[inputSize + 1];
		inputs[0] = operation;
		for (int i = 1; i < inputs.length; i++) {
			inputs[i] = boltClassTuple.inputs[i - 1];
		}
		return inputs;
	}
}
