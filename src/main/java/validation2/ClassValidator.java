/*
 * Reflectively collects the constraint-bearing fields of a class and its superclasses, then checks
 * objects against them. It descends into nested objects through their own ClassValidator. Each
 * kept FieldConstraint carries constraint validators, a nested validator, or both.
 */
package validation2;

import app.text.StringUtils;

import logging.LogMessageBuilder;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;

public final class ClassValidator {
    
    public final String qualifiedName;
    public final ArrayList fieldConstraints = new ArrayList();

    public ClassValidator(Class c, String prefix) throws KfsValidationException {
        if (prefix != null) {
            this.qualifiedName = StringUtils.joinWith(prefix, ".").append(c.getSimpleName()).toString();
        } else {
            // Without a prefix, the name is the class's simple name alone. Nested validators
            // receive the owner's name as prefix, so names grow by one level per nesting.
            this.qualifiedName = c.getSimpleName();
        }
        this.collectFields(c);
    }

    public final void collectFields(Class clz) throws KfsValidationException {
        if (clz != null) {
            // Recursing first lists superclass fields before the subclass's own. The recursion
            // ends when getSuperclass returns null.
            this.collectFields(clz.getSuperclass());
            Field[] fields = clz.getDeclaredFields();
            Field[] fieldArray = fields;
            int count = fields.length;

            for(int index = 0; index < count; ++index) {
                Field field = fieldArray[index];
                FieldConstraint fm = new FieldConstraint(this.qualifiedName, field);
                if (fm.constraints.size() > 0 || fm.groupValidator != null) {
                    this.fieldConstraints.add(fm);
                }
            }

        }
    }

    public final void validate(Object object) throws KfsValidationException {
        if (object != null) {
            Iterator iter = this.fieldConstraints.iterator();

            while(iter.hasNext()) {
                FieldConstraint fm = (FieldConstraint)iter.next();
                ArrayList constraints = fm.constraints;
                ClassValidator gv = fm.groupValidator;
                if (constraints.size() > 0 || gv != null) {
                    try {
                        // Readable even for private fields, because FieldConstraint made each
                        // field accessible.
                        Object fieldValue = fm.field.get(object);
                        Iterator validatorIterator = fm.constraints.iterator();

                        while(validatorIterator.hasNext()) {
                            ActivityResultHandler cv = (ActivityResultHandler)validatorIterator.next();
                        }

                        if (gv != null) {
                            // A null field value makes the nested call return at once, so a null
                            // nested object passes.
                            gv.validate(fieldValue);
                        }
                    } catch (IllegalAccessException iae) {
                        throw new KfsValidationException(LogMessageBuilder.start("field validate failed:").append(iae.getMessage()).toString());
                    }
                }
            }

        }
    }
}
