/*
 * Scans one field's annotations and acts on each one whose type is marked with
 * ConstraintAnnotation. Each such annotation becomes a validator instance, or, for
 * NestedValidation, a ClassValidator for the field's declared type.
 */
package validation2;

import constraints.ConstraintAnnotation;
import constraints.NestedValidation;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;

import app.text.StringUtils;

import validators.ValidatorLookup;

public final class FieldConstraint {
    
    public final String ownerName;
    public final Field field;
    public ClassValidator groupValidator;
    public final ArrayList constraints = new ArrayList();

    public FieldConstraint(String ownerName, Field field) throws KfsValidationException {
        this.ownerName = ownerName;
        this.field = field;
        // Made accessible here so ClassValidator.validate can later read private values.
        this.field.setAccessible(true);
        Annotation[] annoAry = field.getDeclaredAnnotations();
        Annotation[] annotations = annoAry;
        int count = annoAry.length;

        for(int index = 0; index < count; ++index) {
            Annotation anno = annotations[index];
            ConstraintAnnotation validatedBy = (ConstraintAnnotation)anno.annotationType().getAnnotation(ConstraintAnnotation.class);
            // Annotations without the ConstraintAnnotation marker are ignored, and that includes
            // NestedValidation if its type lacks the marker.
            if (validatedBy != null) {

                ArrayList container;
                Class valueType;
                if (anno.annotationType() != NestedValidation.class) {
                    container = this.constraints;
                    String accessPath = ownerName + "." + this.field.getName();
                    valueType = field.getType();
                    Object cv;
                    try {
                        // The validator class is chosen by annotation type and field type, then
                        // created through its no-argument constructor. A failure reports the
                        // access path, such as Order.total, in the exception.
                        Class vt = ValidatorLookup.findValidatorClass(anno.annotationType(), valueType);
                        cv = vt.newInstance();
                    } catch (IllegalAccessException | InstantiationException e) {
                        String errMsg = StringUtils.concatAll("create constraint meta data for field:", accessPath, " failed, ").append(e.getMessage()).toString();
                        throw new KfsValidationException(errMsg);
                    }

                    container.add(cv);
                } else {
                    valueType = field.getType();
                    // Passing ownerName as the prefix qualifies the nested class name with its
                    // owner.
                    this.groupValidator = new ClassValidator(valueType, ownerName);
                }
            }
        }


    }
}
