package app.data2;

/** The stored messaging templates under the name the template selector uses: the same as MessagingTemplateStore. */
public class TemplateRepository extends MessagingTemplateStore {
}
