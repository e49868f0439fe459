package app.annotations2;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.qualifiers.MessageStatusUpdate;
import app.qualifiers.QualifierParents;

@Target({})
@Retention(RetentionPolicy.SOURCE)
@Documented
@QualifierParents({})
@MessageStatusUpdate
public @interface SourceOnlyAnnotation {
}
