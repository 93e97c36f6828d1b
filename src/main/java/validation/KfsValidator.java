/*
 * Validates any object by its runtime class. A ClassValidator is built for each class on first use
 * and cached in a concurrent map, and validation runs only when that class has field constraints.
 */
package validation;

import com.huawei.wisesecurity.kfs.exception.KfsValidationException;

import java.util.concurrent.ConcurrentHashMap;

import validation2.ClassValidator;

public abstract class KfsValidator {
  public static final ConcurrentHashMap<Class, ClassValidator> validators = new ConcurrentHashMap<>();
  
  public static void validate(Object data) throws KfsValidationException {
    Class c = data.getClass();
    ClassValidator validator;
    if (validators.containsKey(c)) {
      validator = validators.get(c);
    } else {
      validator = new ClassValidator(c, null);
      validators.put(c, validator);
    }
    
    if (validator.fieldConstraints.size() > 0) {
      validator.validate(data);
    }
  }

}
