/*
 * Joins each incoming tuple against an in-memory table of made-up rows. init builds size rows with
 * ids 0 to size-1, each holding two random UUID strings. performOperation reads the tuple's
 * integer idField and looks up the row with that id, keeping its two strings for getValues. Any
 * IllegalArgumentException, from an unknown id or from reading the field, yields false and leaves
 * the earlier values in place.
 */
package raincoat.evaluation.performance;

import backtype.storm.tuple.Fields;
import backtype.storm.tuple.Tuple;
import backtype.storm.tuple.Values;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import raincoat.api.Operation;
import raincoat.api.OperationType;

public class StaticJoinEvalOperation implements Operation<Tuple> {
	
	private ArrayList<TableRow> table;
	/**
	 * Result of the last successful lookup; a failed call does not clear it, so getValues then
	 * still returns the previous row.
	 */
	private Values values;
	private String idField;
	private int size;
	public StaticJoinEvalOperation(String idField, int size) {
		this.idField = idField;
		this.size = size;
	}
	
	@Override
	public void init(Map conf) {
		this.table = new ArrayList<TableRow>();
		for (int i = 0; i < size; i++) {
			table.add(new TableRow(i, UUID.randomUUID().toString(), UUID.randomUUID().toString()));
		}
	}

	@Override
	public boolean performOperation(Tuple tuples) {
		try {
			int id = tuples.getIntegerByField(idField);
			values = valueForId(id);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public Values getValues() {
		return values;
	}

	@Override
	public Fields getFields() {
		return new Fields("firstname", "lastname");
	}

	@Override
	public OperationType getInputType() {
		return OperationType.SingleTupleOperation;
	}
	
	/**
	 * A linear scan, so one lookup costs up to size comparisons. Because ids run 0 to size-1 in
	 * order, id 5 matches the sixth row. An id outside that range throws IllegalArgumentException,
	 * which performOperation turns into false.
	 */
	private Values valueForId(int id) {
		Iterator<TableRow> iterator = this.table.iterator();
		while (iterator.hasNext()) {
			TableRow row = iterator.next();
			if (id == row.getId()) {
				return row.getValues();
			}
		}
		throw new IllegalArgumentException("Table does not contain any row with id: " + id);
		
	}
	
	/**
	 * One table row: an int key and the two strings returned as the joined values.
	 */
	class TableRow {
	
		private String firstName;
		private String lastName;
		private int id;
		
		public TableRow (int id, String firstName, String lastName) {
			this.id = id;
			this.firstName = firstName;
			this.lastName = lastName;
		}
		
		public int getId () {
			return this.id;
		}
		public Values getValues() {
			return new Values(firstName, lastName);
		}
		
	}

}
