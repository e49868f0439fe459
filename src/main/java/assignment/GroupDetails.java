package assignment;

/** A group's details: the name the group requests use for Group2 (its builder included). */
public class GroupDetails extends Group2 {
}
