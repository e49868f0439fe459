/*
 * Instead of registering each select clause as it is declared, the onRegisterClause overloads
 * store a ClauseData for it. doSelect then shuffles the stored clauses, passes each to
 * processClause, and only after that lets the base class wait. When several clauses are ready at
 * once, the winner therefore does not depend on the order in which they were declared.
 */
package select

import kotlin.coroutines.CoroutineContext

// Select implementation that registers its clauses in random order.
@PublishedApi
internal open class UnbiasedSelect<R>(context: CoroutineContext) : SelectImplementation<R>(context) {
    // Pairs of clause objects and their corresponding processing,
    // initially in the order of registration but shuffled before running.
    private val clauses = mutableListOf<ClauseData>()

    // Registers the collected clauses in random order, then forgets them.
    fun runShuffled() {
        try {
            clauses.shuffle()
            clauses.forEach { processClause(it) }
        } finally {
            // Clearing in finally drops the stored clauses even when processClause throws partway
            // through the list.
            clauses.clear()
        }
    }

    override fun <P, Q> onRegisterClause(
        clause: SelectClause2<P, Q>,
        param: P,
        block: suspend (Q) -> R,
    ) {
        clauses += ClauseData(
            clauseObject = clause.clauseObject,
            regFunc = clause.regFunc,
            onCancellationConstructor = clause.onCancellationConstructor,
            param = param,
            block = block,
            processResFunc = clause.processResFunc
        )
    }

    override fun onRegisterClause(clause: SelectClause0, block: suspend () -> R) {
        // A clause with no parameter is marked with CLAUSE_WITHOUT_PARAM, while SelectClause1
        // stores null. The three overloads differ only in this param value.
        clauses += ClauseData(
            clauseObject = clause.clauseObject,
            regFunc = clause.regFunc,
            onCancellationConstructor = clause.onCancellationConstructor,
            param = CLAUSE_WITHOUT_PARAM,
            block = block,
            processResFunc = clause.processResFunc
        )
    }

    override fun <Q> onRegisterClause(clause: SelectClause1<Q>, block: suspend (Q) -> R) {
        clauses += ClauseData(
            clauseObject = clause.clauseObject,
            regFunc = clause.regFunc,
            onCancellationConstructor = clause.onCancellationConstructor,
            param = null,
            block = block,
            processResFunc = clause.processResFunc
        )
    }

    @PublishedApi
    override suspend fun doSelect(): R {
        // Registration has to finish before the base doSelect starts waiting, because the base
        // class only sees clauses that processClause has already registered.
        runShuffled()
        return super.doSelect()
    }
}
