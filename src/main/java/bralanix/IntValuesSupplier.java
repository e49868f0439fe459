package bralanix;

import java.util.ArrayList;
import java.util.List;

import org.junit.experimental.theories.PotentialAssignment;

import app.theories.ParameterContext;
import app.theories.ValueSupplier;

public class IntValuesSupplier extends ValueSupplier {
    @Override
    public List<PotentialAssignment> getValues(ParameterContext parameterContext) {
        List<PotentialAssignment> values = new ArrayList<>();
        IntValues intValues = parameterContext.get(IntValues.class);
        for (int value : intValues.ints())
            values.add(PotentialAssignment.forValue("ints", value));
        return values;
    }
}
