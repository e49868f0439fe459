/*
 * Turns a theory parameter's IntValues annotation into candidate values, one potential assignment
 * for each listed int.
 */
package bralanix;

import java.util.ArrayList;
import java.util.List;

import org.junit.experimental.theories.PotentialAssignment;

import org.junit.experimental.theories.ParameterSignature;
import org.junit.experimental.theories.ParameterSupplier;

public class IntValuesSupplier extends ParameterSupplier {
    @Override
    public List<PotentialAssignment> getValueSources(ParameterSignature parameterContext) {
        List<PotentialAssignment> values = new ArrayList<>();
        IntValues intValues = parameterContext.getAnnotation(IntValues.class);
        // The order and duplicates of the ints array carry over as they are, an empty array yields
        // no assignments, and every value gets the label "ints".
        for (int value : intValues.ints())
            values.add(PotentialAssignment.forValue("ints", value));
        return values;
    }
}
